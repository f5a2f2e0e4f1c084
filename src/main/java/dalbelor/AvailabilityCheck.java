/*
 * A stateless check whose isEnabled returns true on every call.
 */
package dalbelor;

public abstract class AvailabilityCheck {

    public static boolean isEnabled() {
        return true;
    }
}

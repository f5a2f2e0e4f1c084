/*
 * Reports availability unconditionally: isAvailable always returns true and consults nothing.
 */
package app.availability2;

public abstract  class FeatureAvailability {

    public static boolean isAvailable(){
        return true;
    }


}

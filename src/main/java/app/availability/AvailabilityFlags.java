/*
 * Exposes a static availability switch that always reports enabled.
 */
package app.availability;

public abstract class AvailabilityFlags {
  public static boolean isEnabled() { return true; }
}

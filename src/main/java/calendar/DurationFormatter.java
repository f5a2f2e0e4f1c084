/*
 * Turns a ValidationError into duration, start and end strings, and supplies empty and all-day
 * labels.
 */
package calendar;

import validation.ValidationError;

public interface DurationFormatter {
    String formatDuration(ValidationError error);
    String formatStart(ValidationError error);
    String formatEnd(ValidationError error);
    String getEmptyLabel();
    String getAllDayLabel();
}

/*
 * Turns a ValidationError into a key string and a value string, and supplies a default key.
 */
package app.session;

import validation.ValidationError;

public interface KeyFormatter {
    String formatKey(ValidationError validationError);

    String formatValue(ValidationError validationError);

    String getDefaultKey();
}

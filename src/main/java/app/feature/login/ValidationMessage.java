/*
 * Pairs a message string with a validation kind and maps two kinds to string resources: EMPTY to
 * the required-field text and PATTERN to the invalid-format text.
 */
package app.feature.login;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import validation2.ActivationStyle;
import com.belrano.app.R;

public final class ValidationMessage extends ValidationMessageBase {
    @NotNull
    private final String message;

    public ValidationMessage(@NotNull String message, @Nullable ActivationStyle error) {
        super(error);
        this.message = message;
        // String resource for the failed check; none for other kinds
        setMessageResId(error == ActivationStyle.EMPTY ? Integer.valueOf(R.string.validation_required)
                : error == ActivationStyle.PATTERN ? Integer.valueOf(R.string.validation_invalid_format) : null);
    }

    @NotNull
    public final String getMessage() {
        return this.message;
    }
}

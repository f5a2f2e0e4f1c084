/*
 * Pairs a message string with a validation kind. The constructor passes the kind to
 * ValidationMessageBase and then fills in the base's resource id from that kind.
 */
package app.feature.login;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import validation2.ActivationStyle;
import com.belrano.app.R;

public final class RequiredValidationMessage extends ValidationMessageBase {
    @NotNull
    private final String message;

    public RequiredValidationMessage(@NotNull String message, @Nullable ActivationStyle kind) {
        super(kind);
        this.message = message;
        // Only an empty value gets a message here
        setMessageResId(kind == ActivationStyle.EMPTY ? Integer.valueOf(R.string.validation_required) : null);
    }

    @NotNull
    public final String getMessage() {
        return this.message;
    }
}

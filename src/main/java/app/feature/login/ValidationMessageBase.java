/*
 * Base for validation messages. It keeps the kind given at construction and an optional string
 * resource id, which stays null until a subclass sets it through the protected setter.
 */
package app.feature.login;

import org.jetbrains.annotations.Nullable;
import validation2.ActivationStyle;

public abstract class ValidationMessageBase {

    @Nullable
    private Integer messageResId;
    private final ActivationStyle kind;

    public ValidationMessageBase(@Nullable ActivationStyle kind) {
        this.kind = kind;
    }

    @Nullable
    public final Integer getMessageResId() {
        return messageResId;
    }

    protected final void setMessageResId(@Nullable Integer messageResId) {
        this.messageResId = messageResId;
    }
}

/*
 * Declares a presenter contract that extends DataCallback and exposes a mutable state flow, a
 * nullable session flow and a reset operation.
 */
package app.card.offer;

import app.ui.base.DataCallback;
import flow.Flow;
import flow.MutableStateFlow;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CheckoutPresenter extends DataCallback {
    @NotNull
    MutableStateFlow getState();

    @Nullable
    Flow getSession();

    void reset();
}

/*
 * Callbacks for a sheet's toggle change, display and closing.
 */
package app.payment.compose;

public interface SheetCallbacks {

    void onToggled(boolean isEnabled);
    void onShown();
    void close();
}

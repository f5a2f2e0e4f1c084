/*
 * Single change-notification hook, extended here by PaymentView and StateView.
 */
package app.ui.base;

public interface DataCallback {
    void onDataChanged();

    abstract class DataCallbackHelper {
        /**
         * Intentionally does nothing.
         */
        public static void attach(DataCallback callback) {
        }
    }
}

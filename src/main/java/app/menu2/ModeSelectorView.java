/*
 * Data callback that receives the account mode to select.
 */
package app.menu2;

import app.ui.base.DataCallback;

public interface ModeSelectorView extends DataCallback {
    void selectMode(AccountMode accountMode);
}

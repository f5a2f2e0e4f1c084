/*
 * Declares a menu screen contract that exposes its items and state as flows and lets callers show,
 * hide, enable or disable it.
 */
package accountaccess.list;

import app.ui.base.DataCallback;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.SharedFlow;

public interface MenuView extends DataCallback {
    void hideMenu();

    SharedFlow getMenuItems();

    void setMenuEnabled(boolean enabled);

    Flow getMenuState();

    void showMenu();
}

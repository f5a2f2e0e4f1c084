package accountaccess.list;

import app.ui.base.DataCallback;

import fm.D_2;
import fm.h_2;

/**
 * View contract a presenter uses to show, hide and enable a menu.
 */
public interface MenuView extends DataCallback {
    void hideMenu();

    D_2 getMenuItems();

    void setMenuEnabled(boolean enabled);

    h_2 getMenuState();

    void showMenu();
}

/*
 * View callback contract that binds an ItemKind model, refreshes itself and shows text messages.
 */
package app.profile.dialog;

import app.ui.base.DataCallback;
import app.card.type.ItemKind;

import fm.N_2;

public interface SessionScreen extends DataCallback {
    N_2 getState();
    
    void bindModel(ItemKind itemKind);
    
    void refresh();
    
    void showMessage(String message);
}

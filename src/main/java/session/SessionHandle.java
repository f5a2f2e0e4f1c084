/*
 * Presenter contract exposing state, the four lifecycle callbacks and a CardType event handler.
 */
package session;

import app.ui.base.PresenterContract;
import fm.N_2;
import app.models.CardType;

public interface SessionHandle extends PresenterContract {
    N_2 getState();
    
    void onStart();
    void onStop();
    void onPause();
    void onResume();
    
    void onEvent(CardType event);
}

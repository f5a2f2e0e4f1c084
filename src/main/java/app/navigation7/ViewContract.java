/*
 * Presenter contract exposing display state and events as StateFlows, with card-type selection and
 * separate close and dismiss callbacks.
 */
package app.navigation7;

import app.models.CardType;

import app.ui.base.PresenterContract;

import kotlinx.coroutines.flow.StateFlow;

public interface ViewContract extends PresenterContract {
    void onClose();

    void selectCardType(CardType cardType);

    StateFlow getDisplayState();

    StateFlow getEvents();

    void onDismiss();
}

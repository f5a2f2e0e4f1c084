/*
 * Presenter contract exposing its state as a StateFlow, plus item-kind selection, a close
 * notification and refresh.
 */
package app.dialog2;

import app.card.type.ItemKind;

import app.ui.base.PresenterContract;

import kotlinx.coroutines.flow.StateFlow;

public interface DialogPresenter extends PresenterContract {
    void selectItemKind(ItemKind itemKind);

    void onClosed();

    StateFlow getFlow();

    void refresh();
}

/*
 * Presenter contract for a flip-style screen that binds a FlipSide with an AsyncState. It exposes
 * a FlipController and state flows for events, state and progress, and supports refresh, hiding
 * and step changes.
 */
package app.presenter;

import app.core.common.AsyncState;
import app.flow.StateFlow;
import app.ui.base.PresenterContract;
import app.ui.flippable.FlipController;
import app.ui.flippable.FlipSide;

public interface Presenter extends PresenterContract {
    void bindAction(FlipSide view, AsyncState action);

    FlipController getBridge();

    StateFlow getEvents();

    void hide();

    StateFlow observeState();

    StateFlow getProgress();

    void refresh();

    void setStep(int step);
}

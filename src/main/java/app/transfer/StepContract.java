/*
 * Presenter contract exposing one N_2 step state and a pop action.
 */
package app.transfer;

import app.ui.base.BasePresenter;
import fm.N_2;

public interface StepContract extends BasePresenter {
    N_2 getStepState();
    void pop();
}

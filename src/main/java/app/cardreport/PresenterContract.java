/*
 * Presenter side of a screen: six N_2 state getters for content, error, footer, header, subtitle
 * and title, plus callbacks for back, option selection and retry.
 */
package app.cardreport;

import app.dialog.DialogConfig;
import app.ui.base.BasePresenter;
import fm.N_2;

public interface PresenterContract extends BasePresenter {
    N_2 getContentState();

    N_2 getErrorState();

    N_2 getFooterState();

    N_2 getHeaderState();

    N_2 getSubtitleState();

    N_2 getTitleState();

    void onBack();

    void onOptionSelected(DialogConfig option);

    void onRetry();
}

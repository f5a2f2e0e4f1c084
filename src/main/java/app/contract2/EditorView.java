/*
 * View contract a presenter drives. The presenter pushes per-product list state, banners, account
 * type, messages, errors and loading flags into the view, and it reads the view's ui state and
 * events through two N_2 getters.
 */
package app.contract2;

import app.mivavel.MivaVelUiState;
import app.dashboard.AccountType;
import app.dialog.DialogConfig;
import app.products.DebitCardBannerState;
import app.products.HomeListItemState;
import app.products.ProductType;
import app.ui.base.PresenterContract;
import fm.N_2;

public interface EditorView extends PresenterContract {
    void showMessage(String message);
    void setState(ProductType product, HomeListItemState state);
    void setMivaVelState(MivaVelUiState state);
    void refresh();
    void showBanner(DebitCardBannerState.BannerState banner);
    void setAccountType(AccountType accountType);
    void showSnackbar(String message);
    void setError(DialogConfig error);
    N_2 getUiState();
    void setLoading(boolean loading);
    void clearError();
    N_2 getEvents();
}

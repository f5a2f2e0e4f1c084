/*
 * Declares an account details screen: setters for name, email, phone, a long balance and the
 * account entity, a listener hook, and accessors for its many sub-views and account model.
 */
package app.profile;

import app.ui.base.DataCallback;
import app.ui.selector.SelectedBillState;

import billing.PayeeEntity;

import fm.D_2;
import fm.h_2;

public interface AccountDetailsView extends DataCallback {
    h_2 getBalanceView();

    void showAccountInfo(PayeeEntity account);

    h_2 getHeaderView();

    void setAccountListener(SelectedBillState listener);

    h_2 getFooterView();

    h_2 getTitleView();

    void setEmail(String email);

    void setPhone(String phone);

    h_2 getActionView();

    h_2 getSubtitleView();

    h_2 getDetailView();

    h_2 getIconView();

    void hideProgress();

    D_2 getAccountModel();

    h_2 getStatusView();

    void setBalance(long balance);

    void setName(String name);

    h_2 getContentView();

    h_2 getErrorView();
}

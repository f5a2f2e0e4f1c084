/*
 * Declares what a settings screen offers its presenter. It has setters for the account name and
 * the biometric switch, and getters for N_2, D_2 and h_2 holders of the settings sections. It also
 * has calls that show or hide editors, each fed a payee form state or entity.
 */
package app.account2;

import app.ui.base.DataCallback;

import app.dialog.states.PaymentStep;

import fm.D_2;
import fm.N_2;
import fm.h_2;

import payee.form.PayeeBankDetailsState;
import payee.form.PayeeCardInfoState;
import payee.form.PayeeFirstInfoState;
import payee.form.PayeeOptionalInfoState;

import app.entity.InternationalPayeeEntity;

public interface AccountSettingsView extends DataCallback {
    void setAccountName(String name);
    void setBiometricEnabled(boolean enabled);
    N_2 getSettingsState();
    D_2 getAccountSelection();

    /**
     * These seven getters return the same h_2 type, so callers tell the sections apart only by
     * which method they call.
     */
    h_2 getProfileFlow();
    h_2 getNotificationSettings();
    h_2 getSecuritySettings();
    h_2 getPrivacySettings();
    h_2 getLinkedAccounts();
    h_2 getPaymentMethods();
    h_2 getAccountSummary();

    void showOptions(PayeeBankDetailsState details);
    void hideEditors();
    void showAddressEditor(PayeeOptionalInfoState address);
    void showCardEditor(PayeeCardInfoState card);
    void showEmailEditor(PayeeFirstInfoState email);
    void showLanguagePicker(InternationalPayeeEntity languages);
    void updateSetting(String toastMode, PaymentStep key, boolean value);
}

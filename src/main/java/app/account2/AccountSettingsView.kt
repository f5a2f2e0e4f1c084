package app.account2

import app.core.common.AsyncState
import app.dialog.states.PaymentStep
import app.dialog.states.SuccessAddEditPayeeState
import app.entity.InternationalPayeeEntity
import app.ui.base.DataCallback
import billing.PayeeEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import payee.form.AddEditPayeeStep
import payee.form.PayeeBankDetailsState
import payee.form.PayeeFirstInfoState
import payee.form.PayeeOptionalInfoState
import payee.form.PayeeStepType

/**
 * Contract of the account settings screen. accountSelection is a SharedFlow, unlike the other
 * flows.
 */
interface AccountSettingsView : DataCallback {
    fun setAccountName(payeeSlug: String)
    fun setBiometricEnabled(enabled: Boolean)
    val settingsState: StateFlow<Boolean>
    val accountSelection: SharedFlow<Unit>

    val profileFlow: Flow<PayeeBankDetailsState>
    val notificationSettings: Flow<AsyncState<AddEditPayeeStep>>
    val securitySettings: Flow<PayeeOptionalInfoState>
    val privacySettings: Flow<SuccessAddEditPayeeState>
    val linkedAccounts: Flow<InternationalPayeeEntity?>
    val paymentMethods: Flow<PayeeFirstInfoState>
    val accountSummary: Flow<PayeeEntity?>

    /**
     * Each editor receives a payee form state: address gets PayeeOptionalInfoState, card
     * PayeeStepType and email PayeeFirstInfoState.
     */
    fun showOptions(bankDetailsState: PayeeBankDetailsState)
    fun hideEditors()
    fun showAddressEditor(optionalInfoState: PayeeOptionalInfoState)
    fun showCardEditor(type: PayeeStepType)
    fun showEmailEditor(firstInfo: PayeeFirstInfoState)
    fun showLanguagePicker(internationalPayee: InternationalPayeeEntity)

    /**
     * The action is a PaymentStep and isInternational marks an international payee.
     */
    fun updateSetting(payeeSlug: String, action: PaymentStep, isInternational: Boolean)
}

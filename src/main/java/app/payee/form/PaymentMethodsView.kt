/*
 * View callback for a payee form. Most loaders return MutableStateFlows, so a caller can write to
 * them as well as read them; loadOfferList, loadHistory and loadPayeeType return read-only
 * StateFlows. setItemSelected toggles a PayeeType, and showDetail receives the international payee
 * once it has been created.
 */
package app.payee.form

import app.core.common.AsyncState
import app.entity.InternationalPayeeEntity
import app.ui.base.DataCallback
import billing.PayeeEntity
import billing.PayeeType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import payee.form.OptionalInfoField
import payee.form.PayeeOptionalInfoState
import payee.form.PaymentType
import validation2.InputValidatorState.LengthInputValidatorState
import validation2.InputValidatorState.PhoneInputValidatorState

/**
 * The loaders return the form's state flows, and setFlowState is the only method that takes a
 * flow in.
 */
interface PaymentMethodsView : DataCallback {

    fun loadAccounts(): MutableStateFlow<AsyncState<List<String>>>

    fun loadContactName(): MutableStateFlow<LengthInputValidatorState?>

    fun loadCardList(): MutableStateFlow<String?>

    /**
     * Typed as AsyncState<*>, so the contract does not fix what a loaded value holds, and readers
     * must check its type.
     */
    fun loadRewards(): MutableStateFlow<AsyncState<*>>

    fun loadPlans(): MutableStateFlow<String?>

    fun loadSettings(): MutableStateFlow<String?>

    fun loadOfferList(): StateFlow<PayeeOptionalInfoState>

    fun loadHistory(): StateFlow<PaymentType>

    fun loadTransferList(): MutableStateFlow<PhoneInputValidatorState?>

    fun loadPayeeType(): StateFlow<PayeeType>

    fun setItemSelected(payeeType: PayeeType, selected: Boolean)

    fun setFlowState(payeeState: Flow<PayeeEntity?>)

    fun showToast(type: OptionalInfoField, s: String?)

    fun dismissDialog()

    fun showDetail(internationalCreatedPayee: InternationalPayeeEntity)

    fun hideLoading()
}

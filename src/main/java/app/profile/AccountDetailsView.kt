package app.profile

import app.core.common.AsyncState
import app.deposit3.DepositAccountEntity
import app.payment5.FeeEntity
import app.ui.base.DataCallback
import app.ui.selector.SelectedBillState
import billing.PayeeEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import payment.forms.IntlPaymentDetailsForm
import payment.forms.RequirementType
import validation.ValidationResult
import java.time.LocalDate

/**
 * View contract for the international payment details: a presenter pushes the payee, bill, memo,
 * account and currency into it and reads the validated fields, the quote and the next step.
 */
interface AccountDetailsView : DataCallback {
    val amount: Flow<ValidationResult>
    val convertedAmount: Flow<ValidationResult>
    val currency: Flow<String?>
    val selectedAccount: Flow<ValidationResult>
    val accounts: Flow<List<DepositAccountEntity>?>
    val memo: Flow<ValidationResult>
    val date: Flow<LocalDate>
    val paymentFee: Flow<FeeEntity?>
    val transferState: Flow<AsyncState<Any?>>
    val paymentDetails: Flow<IntlPaymentDetailsForm>
    val submitState: Flow<AsyncState<Any?>>
    val requirementTypes: SharedFlow<RequirementType>

    fun showAccountInfo(beneficiary: PayeeEntity?)

    fun setAccountListener(billState: SelectedBillState)

    fun setEmail(input: String)

    fun setPhone(id: String)

    fun hideProgress()

    fun setBalance(balance: Long)

    fun setName(currency: String)
}

/*
 * Declares four flows for the page to read: payment state, a nullable account link header, a
 * nullable string and a DataResult of any type. These sit beside the commands the page sends back.
 */
package app.payment2

import app.account.verification.AccountLinkState
import app.core.common.AsyncState
import app.creditcard.payment.CreditCardPaymentState
import app.payment.ui.BalanceItem
import app.result.DataResult
import app.ui.base.DataCallback
import com.belrano.data.models.creaditcard.response.PaymentTypeData
import kotlinx.coroutines.flow.Flow

/**
 * Adds the data-changed callback to loading, error and payment actions.
 */
interface PaymentView : DataCallback {
    val state: Flow<AsyncState<CreditCardPaymentState>>
    val header: Flow<AccountLinkState?>
    val progressState: Flow<String?>
    val title: Flow<DataResult<*>>
    fun hideLoading()
    fun showLoading()
    fun showError()
    fun showStatus(selectedItem: BalanceItem)
    fun showMessage(paymentAccountId: String)
    fun close()
    /**
     * Every argument is nullable, so the type lets a submit go out before any of them is known.
     */
    fun submitPayment(amount: Double?, type: PaymentTypeData?, paymentAccountId: String?, rentaRelId: Int?)
    fun refresh()
}

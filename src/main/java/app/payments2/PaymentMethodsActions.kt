package app.payments2

import androidx.paging.PagingData
import app.payments.state.PaymentsState
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The scheduled and paid payment lists, their search queries and the payment chosen from them.
 */
interface PaymentMethodsActions : DataCallback {
    val selectionFlow: MutableSharedFlow<PaymentNavArguments>
    val searchResults: MutableStateFlow<PagingData<PaymentsState>>
    val paidResults: MutableStateFlow<PagingData<PaymentsState>>
    val searchQueries: MutableSharedFlow<String>
    val paidQueries: MutableSharedFlow<String>

    fun selectPaymentMethod(paymentSlug: String)

    fun searchMethods(query: String)

    fun searchPaidMethods(query: String)
}

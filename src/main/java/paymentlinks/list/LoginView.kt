/*
 * Payment links as paged data in a mutable state flow and single links in a shared flow, plus
 * error and start calls.
 */
package paymentlinks.list

import androidx.paging.PagingData
import app.payments.model.PaymentLinkEntity
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

interface LoginView : DataCallback {
    val analytics: MutableSharedFlow<PaymentLinkEntity>

    val navigator: MutableStateFlow<PagingData<PaymentLinkEntity>>

    fun showError(str: String)

    fun start()
}

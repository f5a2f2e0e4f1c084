/*
 * Holds a payment link's details and the progress of an action on it as mutable AsyncState flows,
 * plus share requests as ShareLink events; loading an entity, sharing, changing status and
 * reloading are its inputs.
 */
package app.paymentlinks.details

import app.availability2.PaymentLinkDetailsState
import app.availability2.ShareLink
import app.core.common.AsyncState
import app.payments.model.LinkStatus
import app.payments.model.PaymentLinkEntity
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

interface PaymentLinkDetailsView : DataCallback {
    val detailsState: MutableStateFlow<AsyncState<PaymentLinkDetailsState>>
    val actionState: MutableStateFlow<AsyncState<Unit>>
    val events: MutableSharedFlow<ShareLink>

    fun onPaymentLinkLoaded(paymentLinkEntity: PaymentLinkEntity)

    fun shareLink()

    fun updateStatus(status: LinkStatus)

    fun reload()
}

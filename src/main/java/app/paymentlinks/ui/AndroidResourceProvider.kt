/*
 * Turns each payment link entity into a list-row UI state, with labels from Android string
 * resources and a status chip chosen from the link's status.
 */
package app.paymentlinks.ui

import com.belrano.app.R
import android.content.Context
import app.payments.model.LinkStatus
import app.payments.model.PaymentLinkEntity
import app.paymentlinks.list.PaymentLinkListItemUiState
import paymentlinks.list.ViewModelFactory
import app.util.formatParsedAmount
import app.util.formatUsDateTime
import app.widgets.statuschip.StatusChipItem

internal class AndroidResourceProvider(
  private val context: Context
) : ViewModelFactory {

  /**
   * Only Active gets the Default chip; every other status falls to the else branch and shows as
   * ActionNeeded with the inactive label.
   */
  private fun mapStatus(status: LinkStatus): StatusChipItem {
    return when (status) {
      LinkStatus.Active -> {
       StatusChipItem.Default(
          context.getString(R.string.payment_link_status_active),
        )
      }

      else -> {
        StatusChipItem.ActionNeeded(
          context.getString(R.string.payment_link_status_inactive)
        )
      }
    }
  }

  override fun create(item: PaymentLinkEntity): PaymentLinkListItemUiState {
    return PaymentLinkListItemUiState(
      id = item.slug,
      testKey = context.getString(R.string.payment_link_label_not_applicable),
      title = item.title,
      date = item.created?.formatUsDateTime().orEmpty(),
      amount = item.amount.formatParsedAmount(),
      status = mapStatus(item.status)
    )
  }
}

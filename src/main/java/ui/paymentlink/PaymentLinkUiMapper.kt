package ui.paymentlink

import android.content.Context
import app.availability2.PaymentLinkDetailsState
import app.availability2.PaymentLinkDetailsStatus
import app.payments.model.LinkStatus
import app.paymentlinks.details.PaymentLinkMapper
import app.util.formatAmount
import app.util.formatParsedAmount
import app.widgets.statuschip.StatusChipItem
import com.belrano.app.R

/**
 * A [PaymentLinkMapper] implementation that uses a [Context] to pull out needed resources.
 */
class PaymentLinkUiMapper(private val context: Context) : PaymentLinkMapper {

  // Builds the status chip for the link status and wraps it according to its loading state.
  private fun buildStatus(status: PaymentLinkDetailsStatus) : LinkStatusUi {
    // Only Active gets the success chip; every other LinkStatus, including Inactive, gets the
    // warning chip.
    val chip = when (status.linkStatus) {
      LinkStatus.Active -> StatusChipItem.Default(context.getString(R.string.manage_links_success))
      else -> StatusChipItem.ActionNeeded(context.getString(R.string.manage_links_warning))
    }

    // The chip is the same for both cases; Loading and Result only choose the wrapper.
    return when (status) {
      is PaymentLinkDetailsStatus.Loading -> LinkStatusUi.Loading(chip)
      is PaymentLinkDetailsStatus.Result -> LinkStatusUi.Status(chip)
    }
  }

  /**
   * Maps the given [PaymentLinkDetailsState] instance into its corresponding
   * [PaymentLinkDetailsUiState] instance.
   *
   * @param link The Payment Link Details state holding the information about a given link.
   */
  override fun toUiState(link: PaymentLinkDetailsState): PaymentLinkDetailsUiState {
    // Arguments are positional, so their order must match the PaymentLinkDetailsUiState
    // constructor; toggle is true only for Active.
    return PaymentLinkDetailsUiState(
      link.amount.formatParsedAmount(),
      link.title,
      link.description,
      link.link,
      buildStatus(link.status),
      link.status.linkStatus == LinkStatus.Active,
      link.grossSale.formatAmount()
    )
  }
}

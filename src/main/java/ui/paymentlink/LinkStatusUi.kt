package ui.paymentlink

import app.widgets.statuschip.StatusChipItem

/**
 * Intermediary [StatusChipItem] holder used by [PaymentLinkDetailsUiState].
 *
 * @property Loading Represents that the "status" is still loading.
 * @property Status Represents that the "status" has been resolved.
 */
sealed class LinkStatusUi {
  /**
   * Both variants hold the same chip; only the variant type separates loading from resolved, and
   * statusChip() reads either.
   */
  data class Loading(val status: StatusChipItem) : LinkStatusUi()
  data class Status(val status: StatusChipItem) : LinkStatusUi()

  /**
   * An accessor method to ease in accessing the underlying [StatusChipItem] that was
   * passed to the parent [LinkStatusUi].
   *
   * @return The [StatusChipItem] that was passed into the [LinkStatusUi] instance.
   */
  fun statusChip() = when (this) {
    is Loading -> status
    is Status -> status
  }
}

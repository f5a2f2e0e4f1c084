package ui.paymentlink

/**
 * Represents the details of a given payment link, mapped and formatted for display.
 *
 * @property amount The formatted amount of the payment link.
 * @property title The title of the payment link.
 * @property description The description of the payment link.
 * @property link The URL of the given payment link.
 * @property status The intermediary [LinkStatusUi] that represents the UI status on the screen.
 * @property toggle True if the payment link's status is active.
 * @property grossSale The formatted gross sale amount of the payment link.
 */
data class PaymentLinkDetailsUiState(
  val amount: String,
  val title: String,
  val description: String,
  val link: String,
  val status: LinkStatusUi,
  val toggle: Boolean,
  val grossSale: String
)

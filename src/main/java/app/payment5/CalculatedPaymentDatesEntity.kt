package app.payment5

/**
 * The holidays list and its entries may be null; earliest dates are required.
 */
data class CalculatedPaymentDatesEntity(
	val holidays: List<String?>?,
	val earliestPaymentDates: EarliestDatesByPaymentSourceEntity
)

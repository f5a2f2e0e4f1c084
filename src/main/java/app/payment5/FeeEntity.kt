/*
 * Describes a typed fee by its flat amount, percentage and preformatted percentage text.
 */
package app.payment5

data class FeeEntity(
	val type: String,
	val flatAmount: Double,
	val percentage: Double,
	val formattedPercentage: String
)

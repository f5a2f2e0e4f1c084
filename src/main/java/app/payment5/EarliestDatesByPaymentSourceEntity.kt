/*
 * Groups per-method payment dates under three funding sources, each of which may be null.
 */
package app.payment5

data class EarliestDatesByPaymentSourceEntity(
	val dda: DatesByPaymentMethodEntity?,
	val creditCard: DatesByPaymentMethodEntity?,
	val externalAccount: DatesByPaymentMethodEntity?
)

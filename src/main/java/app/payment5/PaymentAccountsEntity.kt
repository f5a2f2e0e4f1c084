package app.payment5

data class PaymentAccountsEntity(
	val depositAccounts: List<Any?>,
	val externalCreditCards: List<Any?>,
	val telreDor: List<Any?>
) {

	/**
	 * True only when all three account lists are empty.
	 */
	val isEmpty: Boolean
		get() = depositAccounts.isEmpty() && externalCreditCards.isEmpty() && telreDor.isEmpty()
}

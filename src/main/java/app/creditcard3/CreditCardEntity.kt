/*
 * Describes a card with its holder, status, type and untyped lists of actions, balances and spend
 * rules.
 */
package app.creditcard3

data class CreditCardEntity(
    val slug: String,
    private val cardHolderFirstName: String,
    private val cardHolderLastName: String,
    private val type: String,
    val actions: List<Any>,
    val last4Digits: String,
    val status: CardStatus,
    val subStatus: CardSubStatus,
    val creditCardTypeEntity: CardType,
    val userId: String,
    val adminNumber: String,
    val preventUnlockCard: Boolean,
    val cardBalances: List<Any>,
    val spendRules: List<Any>
) {
    /**
     * Computed once at construction from the two private name fields, joined by a single space.
     */
    val fullName = "$cardHolderFirstName $cardHolderLastName"
}

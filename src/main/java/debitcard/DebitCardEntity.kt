/*
 * Holds a debit card's data as immutable values, with a nested address type shared by shipping and
 * billing, plus a status check.
 */
package debitcard

import java.time.LocalDate
import java.time.LocalDateTime

data class DebitCardEntity(
    val account: String,
    val cardId: Int,
    val freezeStatus: CardFreezeState,
    val slug: String,
    val status: AccountState?,
    val shippingAddress: DebitAddress?,
    val allowedUnlockCard: Boolean,
    val cardNumberLastFourDigit: String?,
    val billingAddress: DebitAddress?,
    val embossedCardEmbossDate: LocalDate?,
    val cardType: CardFormFactor,
    val cardAccountNickname: String,
    val cardHolderFullName: String,
    val actions: List<CardControl>,
    val accountCreatedDate: LocalDateTime?,
    val cardHolderUserSlug: String?,
    val spendControls: SpendControlsEntity?
) {
    data class DebitAddress(
        val address: String?,
        val aptOrSuite: String?,
        val city: String?,
        val state: String?,
        val postalCode: String?
    )

    /**
     * Active unless the status is Closed, Expired or Invited. A null status counts as active,
     * since every inequality against null is true.
     */
    fun isActive(): Boolean {
        return status != AccountState.Closed &&
                status != AccountState.Expired &&
                status != AccountState.Invited
    }
}

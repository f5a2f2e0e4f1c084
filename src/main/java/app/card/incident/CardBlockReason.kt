/*
 * Models why a card is blocked as a closed hierarchy. Credit cards split into physical (damaged,
 * lost, stolen) and virtual (stolen only), and debit cards are lost or stolen. Each leaf's dotted
 * key mirrors where it sits in that hierarchy.
 */
package app.card.incident

/**
 * Every subclass is sealed or an object, so a when over the reasons can be exhaustive.
 */
sealed class CardBlockReason(val key: String) {
    sealed class CreditCardBlock(key: String) : CardBlockReason(key = key) {
        sealed class PhysicalCardBlock(
            key: String,
        ) : CreditCardBlock(key = key) {
            data object Damaged : PhysicalCardBlock(key = "CreditCard.Physical.Damaged")
            data object Lost : PhysicalCardBlock(key = "CreditCard.Physical.Lost")
            data object Stolen : PhysicalCardBlock(key = "CreditCard.Physical.Stolen")
        }

        sealed class VirtualCardBlock(key: String) : CreditCardBlock(key = key) {
            data object Stolen : VirtualCardBlock(key = "CreditCard.Virtual.Stolen")
        }
    }

    sealed class DebitCardBlock(key: String) : CardBlockReason(key = key) {
        data object Lost : DebitCardBlock(key = "DebitCard.Lost")
        data object Stolen : DebitCardBlock(key = "DebitCard.Stolen")
    }
}

/*
 * Keeps debit cards in memory; clearCache resets them to null, so getCards then reports nothing
 * cached.
 */
package app.debitcard2

import app.debitcard.DebitCardStore

class DebitCardHolder : DebitCardStore {
    private var cards: List<Any?>? = null

    override fun getCards(): List<Any?>? = cards

    override fun setCards(debitCards: List<Any?>) {
        this.cards = debitCards
    }

    override fun clearCache() {
        this.cards = null
    }
}

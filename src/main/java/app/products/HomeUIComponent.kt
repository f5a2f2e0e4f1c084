/*
 * Lists what the home screen can hold: a list of card animations, a single credit or debit card
 * entry, or nothing.
 */
package app.products

import app.creditcard3.CreditCardEntity
import debitcard.DebitCardEntity

sealed class HomeUIComponent {
    data class HomeCards(val cards: List<HomeCardAnimation>) : HomeUIComponent()
    sealed class HomeEntry : HomeUIComponent() {
        data class Credit(val creditEntity: CreditCardEntity) : HomeEntry()
        data class Debit(val debitEntity: DebitCardEntity) : HomeEntry()
    }

    data object Empty : HomeUIComponent()
}

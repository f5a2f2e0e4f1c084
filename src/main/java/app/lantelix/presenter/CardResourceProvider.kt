package app.lantelix.presenter

import app.cardlist.CardListItemUiState
import app.cardlist.CardListTypeGroup
import app.creditcard3.CreditCardEntity

/**
 * Texts and colours of the credit card list.
 */
interface CardResourceProvider {
    fun createAccountItem(account: String, index: Int): CardListTypeGroup

    fun createCreditCardItem(creditCardEntity: CreditCardEntity): CardListItemUiState

    fun getCardListTitle(): String
}

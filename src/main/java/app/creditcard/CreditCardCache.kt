/*
 * In-memory store of credit card accounts and cards, with lookup by account id or card slug.
 */
package app.creditcard

import com.belrano.data.models.creaditcard.response.CreditCardAccountData
import com.belrano.data.models.creaditcard.response.CreditCardData
import kotlinx.coroutines.flow.MutableStateFlow

interface CreditCardCache {
    /**
     * Exposed as a MutableStateFlow, so holders can write to it directly.
     */
    val state: MutableStateFlow<List<CreditCardAccountData>>

    fun clear()

    /**
     * May return null, unlike state, which always holds a list.
     */
    fun accounts(): List<CreditCardAccountData>?

    fun accountById(id: String): CreditCardAccountData?

    fun setCreditCards(creditCards: List<CreditCardData>)

    fun cardBySlug(slug: String): CreditCardData?

    fun setAccounts(creditCardAccounts: List<CreditCardAccountData>)

    fun cards(): List<CreditCardData>?
}

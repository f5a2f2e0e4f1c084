/*
 * Keeps credit card accounts and cards in memory, each keyed by slug, and publishes the account
 * list through a state flow. Getters return null until their setter runs, and clear resets both
 * maps and empties the flow.
 */
package creditcard.cache

import app.creditcard.CreditCardCache
import com.belrano.data.models.creaditcard.response.CreditCardAccountData
import com.belrano.data.models.creaditcard.response.CreditCardData
import kotlinx.coroutines.flow.MutableStateFlow

class InMemoryCreditCardCache : CreditCardCache {
    override val state: MutableStateFlow<List<CreditCardAccountData>> = MutableStateFlow(emptyList())
    private var accountsById: Map<String, CreditCardAccountData>? = null
    private var cardsBySlug: Map<String, CreditCardData>? = null

    override fun clear() {
        accountsById = null
        cardsBySlug = null
        state.value = emptyList()
    }
    override fun accounts(): List<CreditCardAccountData>? =
        accountsById?.values?.toList()

    override fun accountById(id: String): CreditCardAccountData? =
        accountsById?.get(id)


    override fun setCreditCards(creditCards: List<CreditCardData>) {
        // A null slug becomes the empty key, and when slugs repeat, associateBy keeps the last
        // card.
        cardsBySlug = creditCards.associateBy { it.slug.orEmpty() }
    }

    override fun cardBySlug(slug: String): CreditCardData? =
        cardsBySlug?.get(slug)

    override fun setAccounts(creditCardAccounts: List<CreditCardAccountData>) {
        // Keyed by the details slug, so accountById expects that slug, while the flow still gets
        // the full list.
        accountsById = creditCardAccounts.associateBy { it.details?.slug.orEmpty() }
        state.value = creditCardAccounts
    }

    override fun cards(): List<CreditCardData>? =
        cardsBySlug?.values?.toList()
}

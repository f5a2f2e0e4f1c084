/*
 * Checks the pricing-and-terms content built for the card offer. AboutViewModel gets its offer
 * through PromotionOfferFetcher over a PromotionRepository2 on the fake bank. Once its session
 * holds a PricingAndTerms offer, AboutStateMapper turns it into content items, and the first plain
 * content item must show the credit limit as $10,000.00.
 */
package app.ui.about

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.card.offer.ContentItem
import app.card.offer.TextContent
import app.core.common.TextSource
import app.debitcard.eventuallyValue
import app.offers.OffersState
import app.promotion.repository.BillLocalSource
import app.promotion.repository.PromotionRepository2
import bankserver.BankApi
import data.promotion.PromotionApi
import data.promotion.PromotionRepositoryImpl
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import promotions.PromotionOfferFetcher

/** The card offer's pricing and terms show the amount of the bank's offer. */
@RunWith(RobolectricTestRunner::class)
class PricingAndTermsTest {

    @get:Rule
    val bank = BankApi()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun thePricingAndTermsShowTheOffersAmount() {
        bank.signIn()
        val promotions = PromotionRepository2(PromotionRepositoryImpl(bank.create(PromotionApi::class.java), bank.dispatchers), BillLocalSource())
        val viewModel = AboutViewModel(PromotionOfferFetcher(promotions))

        // The as? cast gives null for any other session state, so eventuallyValue keeps waiting
        // until the PricingAndTerms offer appears.
        val offer = eventuallyValue { viewModel.session.value as? OffersState.Offer.PricingAndTerms }
        val content = AboutStateMapper(context).toLanteLixResult(offer)
        // filterIsInstance skips every other item kind, and first() throws if no Content item
        // exists.
        val amount = content.items.filterIsInstance<ContentItem.Content>().first()
        assertEquals("Credit limit", (amount.title as TextContent.Text).text)
        // The amount carries a dollar sign, a thousands comma and two decimals.
        assertEquals("$10,000.00", (amount.content as TextSource.TextStr).data)
    }
}

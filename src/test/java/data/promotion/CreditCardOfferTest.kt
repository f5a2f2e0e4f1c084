/*
 * Checks the credit card offer against the bank server rule in two ways. The first test runs the
 * promotion and card repositories in a fixed order: sign in, read the pre-approval status, submit
 * the income, read the offers, get the agreement links, accept the offer and open an account. Both
 * repositories are built from the same rule's API clients and dispatchers, and each call's
 * DataResult is unwrapped with value(). The second test makes no server call and reads the URL
 * annotations in the text that the RentaRel UI mapper builds.
 */
package data.promotion

import androidx.compose.ui.text.ExperimentalTextApi
import androidx.test.core.app.ApplicationProvider
import app.card.offer.ContentItem
import app.core.common.TextSource
import app.creditcard5.RentaRelUiMapper
import app.offers.OffersState
import app.offers2.OfferEntity
import app.offers2.OfferLinksEntity
import app.result.DataResult
import bankserver.BankApi
import com.belrano.data.models.creaditcard.request.CreateCreditCardRequestBody
import com.belrano.data.models.promotion.PreApprovalPromotionStatusTypeData
import creditcard.api.CreditCardApi
import creditcard.api.CreditCardRepositoryImpl
import entity.AgreementLinksEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The pre-approval income is submitted, the card offer appears, its terms are accepted and the card account opens. */
@RunWith(RobolectricTestRunner::class)
class CreditCardOfferTest {

    @get:Rule
    val bank = BankApi()

    /**
     * Returns the Success payload, or throws an AssertionError carrying the failure's error, so a
     * failed call stops the test at that call instead of later on a missing value.
     */
    private fun <T> DataResult<T>.value(): T = when (this) {
        is DataResult.Success -> value
        is DataResult.Failure -> throw AssertionError(error.toString())
    }

    @Test
    fun incomeUnlocksTheOfferWhichIsAcceptedAndOpened() = runBlocking {
        // Sign-in comes first because the repositories below are built from the same rule, and
        // their calls run in that session.
        bank.signIn()
        val promotions = PromotionRepositoryImpl(bank.create(PromotionApi::class.java), bank.dispatchers)
        val cards = CreditCardRepositoryImpl(bank.create(CreditCardApi::class.java), bank.dispatchers)

        // The status is read both before and after the income, so the test shows that the
        // submission itself moves it from PreApproval to RentaRel.
        assertEquals(PreApprovalPromotionStatusTypeData.PreApproval, promotions.getPreApprovalStatus().value().status)
        promotions.submitAnnualIncome(120_000).value()
        assertEquals(PreApprovalPromotionStatusTypeData.RentaRel, promotions.getPreApprovalStatus().value().status)

        val offer = promotions.getOffers().value().first()
        // The first offer's slug keys both the agreement links and the acceptance; the `!!` makes
        // a missing slug or guaranty link fail here.
        assertTrue(promotions.createAgreementLinks(offer.slug!!).value().creditCardCashbackGuaranty!!.endsWith("sample.pdf"))
        cards.acceptNewOffer(offer.slug!!).value()

        // The count is read before the account is created, so the check holds whatever the server
        // already has: 2 accounts before means 3 after.
        val before = cards.getCreditCardAccounts().value().size
        cards.createAccount(CreateCreditCardRequestBody(1, 10_000.0)).value()
        assertEquals(before + 1, cards.getCreditCardAccounts().value().size)
    }

    @OptIn(ExperimentalTextApi::class)
    @Test
    fun theGuarantyLinkOpensTheGuarantyAndTheConnectorNoLink() {
        val links = AgreementLinksEntity("https://bank.example/agreement.pdf", "https://bank.example/guaranty.pdf")
        val offer = OffersState.Offer.RentaRel(OfferLinksEntity(OfferEntity("offer", 9.99, 10_000), links))
        // Keeps the content item with index 4; its content must be annotated text, or the cast
        // below throws.
        val block = RentaRelUiMapper(ApplicationProvider.getApplicationContext()).createState(offer)
            .items.filterIsInstance<ContentItem.Content>().first { it.index == 4 }
        val text = (block.content as TextSource.TextAnnotated).data
        // The page opens the first URL annotation under the tapped character.
        val urlAt = { word: String -> text.getUrlAnnotations(text.indexOf(word), text.indexOf(word)).firstOrNull()?.item?.url }
        assertEquals(links.agreementLink, urlAt("Cardholder agreement"))
        // The connector words between the two links must carry no URL annotation.
        assertEquals(null, urlAt("and the"))
        assertEquals(links.guarantyLink, urlAt("Personal guaranty"))
    }
}

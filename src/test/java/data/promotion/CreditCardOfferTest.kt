package data.promotion

import app.result.DataResult
import bankserver.BankApi
import com.belrano.data.models.creaditcard.request.CreateCreditCardRequestBody
import com.belrano.data.models.promotion.PreApprovalPromotionStatusTypeData
import creditcard.api.CreditCardApi
import creditcard.api.CreditCardRepositoryImpl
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

    private fun <T> DataResult<T>.value(): T = when (this) {
        is DataResult.Success -> value
        is DataResult.Failure -> throw AssertionError(error.toString())
    }

    @Test
    fun incomeUnlocksTheOfferWhichIsAcceptedAndOpened() = runBlocking {
        bank.signIn()
        val promotions = PromotionRepositoryImpl(bank.create(PromotionApi::class.java), bank.dispatchers)
        val cards = CreditCardRepositoryImpl(bank.create(CreditCardApi::class.java), bank.dispatchers)

        assertEquals(PreApprovalPromotionStatusTypeData.PreApproval, promotions.getPreApprovalStatus().value().status)
        promotions.submitAnnualIncome(120_000).value()
        assertEquals(PreApprovalPromotionStatusTypeData.RentaRel, promotions.getPreApprovalStatus().value().status)

        val offer = promotions.getOffers().value().first()
        assertTrue(promotions.createAgreementLinks(offer.slug!!).value().creditCardCashbackGuaranty!!.endsWith("sample.pdf"))
        cards.acceptNewOffer(offer.slug!!).value()

        val before = cards.getCreditCardAccounts().value().size
        cards.createAccount(CreateCreditCardRequestBody(1, 10_000.0)).value()
        assertEquals(before + 1, cards.getCreditCardAccounts().value().size)
    }
}

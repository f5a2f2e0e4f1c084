/*
 * Signs a user in by accepting an invite and storing the user and company slugs. It then drives
 * CreditCardRepositoryImpl and DebitCardRepositoryImpl against the bank API rule. After each
 * change of state, a fresh card list is fetched and the card is found again by slug to read its
 * status name.
 */
package creditcard.api

import Lc.DebitCardApi
import Lc.GalileoHtmlApi
import app.crashreport.ErrorReporter
import app.debitcard.repository.DebitCardRepositoryImpl
import app.result.DataResult
import bankserver.BankApi
import com.belrano.data.models.creaditcard.response.CreditCardData
import com.belrano.data.network.errors.BVError
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A credit card is locked and unlocked, a debit card frozen and unfrozen, and the card lists show each state. */
@RunWith(RobolectricTestRunner::class)
class CardControlsTest {

    @get:Rule
    val bank = BankApi()

    private fun signIn(email: String) = runBlocking {
        val users = bank.users()
        // Accepting the invite yields the user whose slugs the later requests rely on; the !!
        // throws if either slug is missing.
        val user = (users.updateInvite(email, "Passw0rd!") as DataResult.Success).value
        bank.slugData.setUserSlug(user.slug!!)
        bank.slugData.setCompanySlug(user.companySlug!!)
    }

    /**
     * Throws a ClassCastException if the fetch is not a success.
     */
    private fun CreditCardRepositoryImpl.cards(): List<CreditCardData> = runBlocking {
        (getCreditCards() as DataResult.Success).value.results
    }

    @Test
    fun aCardIsLockedAndUnlocked() {
        signIn("sam@acme.example")
        val repository = CreditCardRepositoryImpl(bank.create(CreditCardApi::class.java), bank.dispatchers)
        val card = repository.cards().first()

        assertTrue(runBlocking { repository.lockCard(card.slug!!) } is DataResult.Success)
        // The card is looked up by slug in a fresh list rather than by its position.
        assertEquals("Locked", repository.cards().first { it.slug == card.slug }.status?.name)

        assertTrue(runBlocking { repository.unlockCard(card.slug!!) } is DataResult.Success)
        assertEquals("Active", repository.cards().first { it.slug == card.slug }.status?.name)
    }

    @Test
    fun aDebitCardIsFrozenAndUnfrozen() {
        signIn("sam@acme.example")
        // The error reporter does nothing, so failures show only through the returned results.
        val errors = object : ErrorReporter {
            override fun clear() = Unit
            override fun logMessage(str: String) = Unit
            override fun reportNonFatalError(bvNetworkError: BVError, z: Boolean) = Unit
        }
        val repository = DebitCardRepositoryImpl(
            bank.create(DebitCardApi::class.java), bank.create(GalileoHtmlApi::class.java), bank.dispatchers, errors
        )
        fun status(slug: String) = runBlocking {
            (repository.fetchCardList() as DataResult.Success).value.first { it.slug == slug }.status?.name
        }
        val card = runBlocking { (repository.fetchCardList() as DataResult.Success).value.first() }

        assertTrue(runBlocking { repository.freezeCard(card.slug!!) } is DataResult.Success)
        assertEquals("Locked", status(card.slug!!))
        // unblockCard undoes the freeze, and the status name is then expected in upper case.
        assertTrue(runBlocking { repository.unblockCard(card.slug!!) } is DataResult.Success)
        assertEquals("ACTIVE", status(card.slug!!))
    }
}

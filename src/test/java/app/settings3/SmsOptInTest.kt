/*
 * Checks that DisplaySMSOptInPageUseCaseImpl reports the opt-in page as due right after sign-in
 * and not due once SettingsViewModel has saved a choice. Reads and writes go through one settings
 * repository over the fake bank. The final check reads the user's record on the server to confirm
 * the authorization was stored as true.
 */
package app.settings3

import app.core.common.AsyncState
import app.debitcard.eventually
import app.sms.DisplaySMSOptInPageUseCaseImpl
import bankserver.BankApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** After sign-in the SMS opt-in page is asked for once; the choice is stored and the page is not asked for again. */
@RunWith(RobolectricTestRunner::class)
class SmsOptInTest {

    @get:Rule
    val bank = BankApi()

    @Test
    fun theChoiceIsStoredAndThePageIsNotShownAgain() {
        bank.signIn("sam@acme.example")
        val settings = app.settings2.SettingsRepositoryImpl(settings.state.SettingsTermsStore(),
            app.settings4.SettingsRepositoryImpl(bank.create(app.settings4.SettingsApi::class.java), bank.dispatchers))
        val showPage = DisplaySMSOptInPageUseCaseImpl(settings)
        assertTrue(runBlocking { showPage.execute() })

        val viewModel = SettingsViewModel(settings)
        // Passing true is the user's choice. Waiting for Data means the save has finished before
        // the use case is asked again.
        viewModel.setSmsOptInVisible(true)
        eventually { viewModel.smsOptInEvents.value is AsyncState.Data }

        // The same use case instance is asked again, so the false answer must come from the stored
        // setting and not from a fresh object.
        assertFalse(runBlocking { showPage.execute() })
        val user = bank.server.bank.userByEmail("sam@acme.example")!!
        assertEquals(true, user.getAsJsonObject("settings").get("sms_marketing_authorization").asBoolean)
    }
}

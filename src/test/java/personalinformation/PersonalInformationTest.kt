/*
 * Builds the personal info view model over the settings repositories and an account service made
 * for one email. It wraps the view model in a presenter with an unconfined scope and a navigator
 * that counts pops. The test checks the five text rows by position and checks that goBack pops
 * once.
 */
package personalinformation

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.core.common.AsyncState
import app.debitcard.accountService
import app.debitcard.eventuallyValue
import app.listitem.LabeledTextData
import app.settings4.SettingsApi
import app.telterex.TelteRexPresenter
import bankserver.BankApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import settings.state.SettingsTermsStore

/** The signed-in user's personal details are listed, a phone that is not set shows the dash, and close goes back. */
@RunWith(RobolectricTestRunner::class)
class PersonalInformationTest {

    @get:Rule
    val bank = BankApi()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Incremented by the anonymous navigator's pop, which also returns true.
     */
    private var pops = 0

    /**
     * Waits for either Data or Error, so a failed load reaches the cast below and fails there.
     */
    private fun settled(presenter: TelteRexPresenter): AsyncState<List<LabeledTextData>> =
        eventuallyValue { presenter.state.value.takeIf { it is AsyncState.Data || it is AsyncState.Error } }

    @Test
    fun thePersonalDetailsAreListedAndAMissingPhoneShowsTheDash() {
        val settings = app.settings2.SettingsRepositoryImpl(
            SettingsTermsStore(),
            app.settings4.SettingsRepositoryImpl(bank.create(SettingsApi::class.java), bank.dispatchers),
        )
        val viewModel = PersonalInfoViewModel(settings, bank.accountService("sam@acme.example"))
        // Dispatchers.Unconfined runs the presenter's coroutines on the calling thread until their
        // first suspension.
        val presenter = TelteRexPresenter(CoroutineScope(Dispatchers.Unconfined), viewModel, context, object : PersonalInfoNavigator {
            override fun pop() = true.also { pops++ }
        })

        // Rows are checked by index. Index 3 must show the dash_separator resource, and index 4 is
        // a two-line address.
        val rows = (settled(presenter) as AsyncState.Data).data.map { it.text }
        assertEquals("sam@acme.example", rows[0])
        assertEquals("Sam Lee", rows[1])
        assertEquals("(415) 555-0143", rows[2])
        assertEquals(context.getString(com.belrano.app.R.string.dash_separator), rows[3])
        assertEquals("12 Pine St\nSan Francisco, CA 94111", rows[4])

        // goBack goes through the navigator's pop, so pops moves from 0 to 1.
        presenter.goBack()
        assertEquals(1, pops)
    }
}

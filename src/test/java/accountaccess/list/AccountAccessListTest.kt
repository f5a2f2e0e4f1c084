/*
 * Drives ResultSheetPresenter against the BankApi rule's server under Robolectric. It checks the
 * loaded user list, the invite path and the failure without a session. Each presenter runs on an
 * unconfined scope, results are polled with eventuallyValue, and the assertions read the last
 * screen that RecordingNavigator recorded.
 */
package accountaccess.list

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.bottomsheet.ResultSheetViewModel
import app.bottomsheet2.BottomSheetFactory
import app.bottomsheet2.ResultSheetPresenter
import app.core.common.AsyncState
import app.debitcard.appAccountService
import app.debitcard.eventuallyValue
import bankserver.BankApi
import bankserver.RecordingNavigator
import card.fetch.TransactionLoader
import com.belrano.app.ui.navigation.Page
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The account access list shows who has access; inviting offers the business owners without access; without a session the list fails. */
@RunWith(RobolectricTestRunner::class)
class AccountAccessListTest {

    @get:Rule
    val bank = BankApi()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val navigator = RecordingNavigator()

    private fun <T : Any> waitFor(read: () -> T?): T? = eventuallyValue(read)

    /**
     * Each call builds a fresh presenter that loads again, which is how the second half sees the
     * owner added to the server data.
     */
    private fun presenter(): ResultSheetPresenter = ResultSheetPresenter(
        CoroutineScope(Dispatchers.Unconfined),
        ResultSheetViewModel(TransactionLoader(bank.appAccountService(context))),
        SavedStateHandle(),
        UserManagementNavigator(navigator),
        BottomSheetFactory(context),
    )

    @Test
    fun theListShowsWhoHasAccessAndInvitingOffersTheOwnersWithoutIt() {
        // Signing in before building the presenter gives its load a session; the second test
        // leaves this out to get an Error.
        bank.signIn()
        val presenter = presenter()

        val users = waitFor { (presenter.selectedOption.value as? AsyncState.Data)?.data }
        // The list is sorted first because its order is not part of the assertion.
        assertEquals(listOf("alex@acme.example", "jamie@acme.example", "morgan@multi.example", "pat@acme.example", "sam@acme.example"), users?.map { it.email }?.sorted())

        // Every business owner already has access, so inviting goes straight to the form.
        presenter.hideSheet()
        // A null argument means the invite form opens with no owner preselected.
        assertEquals(Page.AccountAccess.InviteUser(null), navigator.screens.last())

        // !! fails the test at once if the company is missing. The added owner has no access, so
        // it should appear when inviting.
        bank.server.bank.company("acme")!!.getAsJsonArray("owners").add(JsonObject().apply {
            addProperty("first_name", "Jordan")
            addProperty("last_name", "Lee")
            addProperty("slug", "owner-jordan")
        })
        val again = presenter()
        waitFor { again.selectedOption.value as? AsyncState.Data }
        again.hideSheet()
        // With an owner lacking access, hideSheet raises a sheet instead of navigating, and its
        // items carry owners by slug id.
        val sheet = waitFor { again.pendingAction.value }
        val owners = sheet!!.items.filterIsInstance<BottomSheetItem>()
        assertEquals(listOf("owner-jordan"), owners.map { it.id })

        // Choosing the only offered owner opens the invite form with that owner's slug.
        again.selectItem(owners.single())
        assertEquals(Page.AccountAccess.InviteUser("owner-jordan"), navigator.screens.last())
    }

    @Test
    fun withoutASessionTheListFails() {
        val presenter = presenter()
        // With no signIn, the load ends in Error rather than Data.
        assertTrue(waitFor { presenter.selectedOption.value as? AsyncState.Error } != null)
    }
}

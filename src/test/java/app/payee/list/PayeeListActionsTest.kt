/*
 * Assembles PayeeListPresenter over PayeePickerPresenter, whose repositories talk to the bank
 * server, and captures navigation with RecordingNavigator. The test opens one payee's action sheet
 * and picks actions by their class simple names. After each action it refetches the payee from the
 * server to see its new status, and navigation actions are checked through the recorded screens.
 */
package app.payee.list

import analytics.events2.PayeeTracker
import analytics.events2.PaymentEvents
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.debitcard.eventually
import app.featureflags2.FeatureFlagLocalCache
import app.international.fields.InternationalEligibilityChecker
import app.payee.model.PayeePickerPresenter
import app.payee.navigation.PayeeNavigatorImpl
import app.payee3.PayeeApi
import bankserver.BankApi
import bankserver.RecordingNavigator
import bankserver.RecordingReporter
import billing.PayeeStatus
import com.belrano.app.ui.navigation.Page
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payee.repository.PayeeRepositoryImpl

/** From the payee list's action sheet a payee is deleted, reactivated, then picked for a payment, and opened for editing. */
@RunWith(RobolectricTestRunner::class)
class PayeeListActionsTest {

    @get:Rule
    val bank = BankApi()

    private val reporter = RecordingReporter()

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun aPayeeIsDeletedReactivatedAndPickedForAPayment() {
        bank.signIn()
        val payees = PayeeRepositoryImpl(payee.PayeeRepository(), app.payee3.PayeeRepositoryImpl(bank.create(PayeeApi::class.java), bank.dispatchers))
        val screen = PayeePickerPresenter(
            payees, PayeeTracker(reporter), PaymentEvents(reporter),
            InternationalEligibilityChecker(
                app.settings2.SettingsRepositoryImpl(settings.state.SettingsTermsStore(),
                    app.settings4.SettingsRepositoryImpl(bank.create(app.settings4.SettingsApi::class.java), bank.dispatchers)),
                app.featureflags2.FeatureFlagRepository(FeatureFlagLocalCache()),
            ),
        )
        val navigator = RecordingNavigator()
        val presenter = PayeeListPresenter(MainScope(), screen, PayeeNavigatorImpl(navigator), PayeeItemMapper(context), context, Page.Payee.PayeeMode.AddPayee, null)
        presenter.onCreate()
        // Fetches payee-power afresh on every call, so each check sees the bank's current status;
        // the !! fails at once if nothing comes back.
        fun power() = runBlocking { payees.fetchPayee("payee-power", true)!! }
        // Opens the action sheet and waits until the sheet's payee has the expected status,
        // because a sheet from before the last action would list the wrong actions. It returns the
        // action class names in order.
        fun actionsFor(status: PayeeStatus): List<String> {
            presenter.showPayeeActions(power())
            eventually { presenter.loadingState.value.data?.payee?.status == status }
            return presenter.loadingState.value.data!!.actions.map { it::class.java.simpleName }
        }

        // An active payee offers SendPayment, Edit and Delete in that order; a deleted one offers
        // only Activate.
        assertEquals(listOf("SendPayment", "Edit", "Delete"), actionsFor(PayeeStatus.Active))
        // The action names passed here are the same class simple names that actionsFor returns.
        presenter.onPayeeActionSelected("Delete", power())
        eventually { power().status == PayeeStatus.Deleted }

        assertEquals(listOf("Activate"), actionsFor(PayeeStatus.Deleted))
        presenter.onPayeeActionSelected("Activate", power())
        eventually { power().status == PayeeStatus.Active }

        presenter.onPayeeActionSelected("SendPayment", power())
        eventually { navigator.screens.isNotEmpty() }
        // single() also checks that nothing else was navigated to before the payment page.
        assertEquals("payee-power", (navigator.screens.single() as Page.SendPayment.Main).payeeSlug)

        // Edit opens the payee's own edit pages (a biller's), with no dialog over the list
        presenter.onPayeeActionSelected("Edit", power())
        eventually { navigator.screens.size == 2 }
        // Edit is the second navigation, so last() is the edit page, and its slug is the payee's.
        assertEquals("payee-power", (navigator.screens.last() as Page.Payee.DalbeLor.Main).slug)
        assertFalse(presenter.pageState.value is app.dialog.states.PayeeNameDialogState)
    }
}

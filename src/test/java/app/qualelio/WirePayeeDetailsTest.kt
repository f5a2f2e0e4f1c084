/*
 * Drives a wire payment's payee-details step against the fake bank: sign in, pick a payee on the
 * send-payment flow, then build a PayeeDetailsPresenter over that same flow object. The presenter
 * must first publish suggestions naming the chosen payee, then refuse an empty submission without
 * navigating, and finally accept four answers and move to the schedule page. The shared flow
 * carries the answers forward, so the final checks read them from the flow's payment params rather
 * than from the presenter.
 */
package app.qualelio

import allatix.payeeinfo.PayeeDialogFactory
import allatix.payeeinfo.SchedulePaymentNavigatorImpl
import analytics.events2.PaymentEvents
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.debitcard.eventually
import app.sendpayment.wirepayeedetails.PayeeDetailsPresenter
import bankserver.BankApi
import bankserver.RecordingNavigator
import bankserver.RecordingReporter
import com.belrano.app.R
import com.belrano.app.ui.navigation.Page
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sendpayment.sendPaymentFlow

/** A wire's payee details are asked for the chosen payee, checked, and kept with the payment. */
@RunWith(RobolectricTestRunner::class)
class WirePayeeDetailsTest {

    @get:Rule
    val bank = BankApi()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val navigator = RecordingNavigator()

    @Test
    fun payeeDetailsAreCheckedAndKeptWithThePayment() {
        bank.signIn()
        val flow = bank.sendPaymentFlow()
        flow.onPayeeSlugSelected("payee-rent")
        // The presenter is built only after the payee lookup reports a selection, because its
        // suggestions title is checked against that payee's name.
        eventually { flow.payeeLookupState.value.isSelected }

        val presenter = PayeeDetailsPresenter(
            CoroutineScope(Dispatchers.Main),
            DomesticQualeLioViewModel(PaymentEvents(RecordingReporter())),
            flow,
            PayeeDialogFactory(context),
            SchedulePaymentNavigatorImpl(navigator),
        )
        eventually { presenter.loadSuggestions().value != null }
        assertTrue(presenter.loadSuggestions().value!!.title.contains("Bay Office Rentals"))

        // Continuing with nothing answered flags every question and goes nowhere.
        presenter.dismissKeyboard()
        // The expected error text comes from the app's resources, so the assertion follows
        // whatever the string resource holds.
        val required = context.getString(R.string.required_android)
        // The test waits on the relationship error and then checks the amount error, so a single
        // submit must flag more than one field.
        eventually { presenter.loadDefaults().value.relationshipToPayeeError != null }
        assertEquals(required, presenter.loadDefaults().value.maxPaymentAmountExpectedError)
        assertTrue(navigator.screens.isEmpty())

        presenter.showLabelError("Landlord")
        presenter.showAmountError("Monthly")
        presenter.showHint("1 to 3 years")
        // Each call feeds one answer. The amount is given as the digit string 12000, and the last
        // assertion expects 120.0, so the stored value is the digits divided by 100.
        presenter.showNoteError("12000")
        presenter.dismissKeyboard()
        eventually { navigator.screens.isNotEmpty() }
        // single() also fails if more than one page was pushed, so the submit must navigate
        // exactly once.
        assertEquals(Page.SendPayment.Domestic.SchedulePayment, navigator.screens.single())
        val kept = flow.paymentParamsState.value!!.allaTixPayeeInputParams!!
        assertEquals("Landlord", kept.relationshipToPayee)
        assertEquals(120.0, kept.maxPaymentAmountExpected!!, 0.001)
    }
}

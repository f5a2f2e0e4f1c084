/*
 * Puts a monthly ACH of twelve payments into the send-payment flow, then builds
 * PaymentReviewPresenter with an estimation view model on the bank and reads the table from its
 * title flow. The table's Data cells come in rows of three with the date first. The last step
 * checks that setEnabled(true) pops the navigator once.
 */
package app.payment.review

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.core.common.AsyncState
import app.debitcard.eventually
import app.payments.estimation.PaymentEstimationViewModel
import app.settings5.ScheduleTableNavigator
import bankserver.BankApi
import bankserver.RecordingNavigator
import com.belrano.app.data.model.payments.ScheduleFrequencyServerType
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.DomesticPaymentDetailsParams
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentMethod
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentSource
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.DomesticPaymentScheduleDetailsParams
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.ScheduleDuration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sendpayment.payments
import sendpayment.sendPaymentFlow

/** A recurring payment's schedule table shows its first six sends, each with its arrival date and amount. */
@RunWith(RobolectricTestRunner::class)
class ScheduleTableTest {

    @get:Rule
    val bank = BankApi()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val navigator = RecordingNavigator()

    @Test
    fun twelveMonthlyPaymentsShowTheirFirstSixDates() {
        bank.signIn()
        val flow = bank.sendPaymentFlow()
        flow.onPayeeSlugSelected("payee-rent")
        eventually { flow.payeeLookupState.value.isSelected }
        val start = LocalDate.now().plusDays(10)
        runBlocking {
            val source = PaymentSource.BVDepositAccount("dda-main", "Checking", 5000.0)
            // cents = 120_000 is $1,200.00, the amount expected in each row.
            flow.setPaymentParams(DomesticPaymentDetailsParams(cents = 120_000, paymentSource = source, sendPaymentMethod = PaymentMethod.Ach(source, true)))
            flow.setScheduleDetails(DomesticPaymentScheduleDetailsParams(ScheduleFrequencyServerType.Monthly, ScheduleDuration.Payments(12), start))
        }

        val presenter = PaymentReviewPresenter(
            CoroutineScope(Dispatchers.Main), context, PaymentEstimationViewModel(bank.payments()), flow, ScheduleTableNavigator(navigator),
        )
        eventually { presenter.getTitleFlow().value is AsyncState.Data }
        val rows = (presenter.getTitleFlow().value as AsyncState.Data).data.data
        val cells = rows.filterIsInstance<ReviewItem.Data>()
        // 18 cells make six rows of three, so only six of the twelve payments appear.
        assertEquals(18, cells.size)
        // Each row's first cell is parsed as MM/dd/yyyy, and any other format fails the test.
        val dates = cells.chunked(3).map { LocalDate.parse(it[0].text, DateTimeFormatter.ofPattern("MM/dd/yyyy")) }
        // Comparing with the sorted copy checks that the dates ascend; equal dates would still
        // pass.
        assertEquals(dates.sorted(), dates)
        // Index 2 is the first row's third cell, its amount, written with a dollar sign and a
        // thousands comma.
        assertEquals("$1,200.00", cells[2].text)

        presenter.setEnabled(true)
        eventually { navigator.pops == 1 }
    }
}

/*
 * Schedules a one-off payment on the bank, then runs ScheduledPaymentsPresenter with its paged
 * items collected into a PagingDataPresenter whose snapshot the test reads. Searches go through
 * PaymentMethodsViewModel, and each check waits in until, which advances the paused main looper.
 * The test then opens the rent payment in a send-payment flow bound to a confirm view model. It
 * cancels one instalment and then the whole series, checking the bank's next date and the list
 * after each.
 */
package app.payments2.list

import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.test.core.app.ApplicationProvider
import app.bank.api.BankAccountApi
import app.card.AndroidCardLabelProvider
import app.core.common.AsyncState
import app.debitcard.eventually
import app.payment.confirm.PaymentConfirmMode
import app.payment5.SchedulePaymentRequestEntity
import app.payments.state.PaymentMethodsViewModel
import app.payments2.PaymentItemFormatter
import app.payments2.SendPaymentNavigator
import bankserver.BankApi
import bankserver.RecordingNavigator
import com.belrano.app.ui.navigation.Page
import java.time.Duration
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sendpayment.confirmPayment
import sendpayment.deposits
import sendpayment.payments
import sendpayment.sendPaymentFlow

/** Scheduled payments are listed and searched; one instalment of a recurring payment, then the whole series, is cancelled. */
@RunWith(RobolectricTestRunner::class)
class ManageScheduledPaymentsTest {

    @get:Rule
    val bank = BankApi()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val navigator = RecordingNavigator()
    /**
     * This PagingDataPresenter ignores change events; only its snapshot is read, so no adapter or
     * view is needed.
     */
    private val rows = object : PagingDataPresenter<PaymentListState>() {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<PaymentListState>) = Unit
    }

    private fun shown() = rows.snapshot().items

    /** The list waits 200 ms after each query, so the paused main clock is moved on while waiting. */
    private fun until(condition: () -> Boolean) = eventually {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        condition()
    }

    @Test
    fun scheduledPaymentsAreListedSearchedAndCancelled() {
        bank.signIn()
        val repository = bank.payments()
        runBlocking {
            // Adds a payment to payee-power. Together with the rent payment already on the bank,
            // the list should then show two rows.
            repository.schedulePayment(
                SchedulePaymentRequestEntity(payeeSlug = "payee-power", amount = 310.0, paymentSource = "dda", paymentMethod = "RPPS",
                    frequency = "once", accountSlug = "dda-main", nextPaymentDate = LocalDate.now().plusDays(12)),
            )
        }
        val accounts = bankaccount.BankAccountRepository(
            bankaccount.BankDataDao(), app.bank.api.ExternalAccountRepositoryImpl(bank.create(BankAccountApi::class.java), bank.dispatchers),
        )
        val viewModel = PaymentMethodsViewModel(repository, accounts)
        val scope = CoroutineScope(Dispatchers.Main)
        val list = ScheduledPaymentsPresenter(scope, viewModel, SendPaymentNavigator(navigator), PaymentItemFormatter(context, AndroidCardLabelProvider(context)))
        // collectLatest drops collection of an older PagingData as soon as a new one arrives, so
        // rows follows the latest query.
        scope.launch { list.upcomingItems.collectLatest { rows.collectFrom(it) } }

        until { shown().size == 2 }
        val rent = shown().filterIsInstance<PaymentListState.PaymentItemData>().single { it.paymentSlug == "scheduled-payment-1" }
        assertEquals("$1,250.00", rent.amount)

        viewModel.searchMethods("Rentals")
        // The map turns any non-payment row into null, which makes the comparison fail until only
        // the rent payment is left.
        until { shown().map { (it as? PaymentListState.PaymentItemData)?.paymentSlug } == listOf("scheduled-payment-1") }
        viewModel.searchMethods("no such payee")
        // An unmatched query yields a single NoResultsForQuery row that carries the query text.
        until { shown() == listOf(PaymentListState.NoResultsForQuery("no such payee")) }

        viewModel.searchMethods("Rentals")
        until { shown().size == 1 && shown()[0] is PaymentListState.PaymentItemData }
        viewModel.selectPaymentMethod("scheduled-payment-1")
        until { navigator.screens.isNotEmpty() }
        assertEquals(Page.SendPayment.Main(paymentSlug = "scheduled-payment-1"), navigator.screens.last())

        // The flow and the confirm view model use the same payment repository as the list, and the
        // SavedStateHandle names the payment to open.
        val flow = bank.sendPaymentFlow(SavedStateHandle(mapOf("paymentSlug" to "scheduled-payment-1")), repository)
        val depositAccounts = bank.deposits()
        runBlocking { depositAccounts.getMultipleAccounts(1, true) }
        val confirm = bank.confirmPayment(repository, depositAccounts)
        confirm.bindSharedViewModel(flow)
        until { confirm.getPaymentState().value is AsyncState.Data }
        // The send date before cancelling is the base for the next expected date.
        val next = confirm.getPaymentState().value.data!!.schedulePaymentParams.sendDate!!

        // SingleRecurring cancels only this instalment, after which the bank reports a next date
        // one month later.
        confirm.onModeChanged(PaymentConfirmMode.SingleRecurring)
        until { confirm.validationState.value is AsyncState.Data }
        val after = runBlocking { repository.getScheduledPayments("Rentals", 1, 15, true) }
        assertEquals(next.plusMonths(1), (after as app.result.DataResult.Success).value.results.single().nextPaymentDate)

        confirm.onModeChanged(PaymentConfirmMode.AllRecurring)
        // AllRecurring cancels the series, and the validation state then holds that same mode.
        until { confirm.validationState.value == AsyncState.Data(PaymentConfirmMode.AllRecurring) }
        // An empty search lists everything again, and the single row left is not the rent payment.
        viewModel.searchMethods("")
        until { shown().size == 1 && (shown()[0] as? PaymentListState.PaymentItemData)?.paymentSlug != "scheduled-payment-1" }
    }
}

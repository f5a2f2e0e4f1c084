/*
 * Runs the send-payment flow up to the payee category step against the server rule. The payee is
 * created through its own repository and is then picked in the flow from sendPaymentFlow by the
 * slug the server returned. The payment params are set only after the lookup reports the payee
 * selected, and updatePayeeSection must then send the section to the category page. A
 * PayeeViewModel bound to that flow checks the category before passing it on: retrying with none
 * set leaves the content invalid, while one set with setMessage reaches the flow params as
 * payeeService.
 */
package sendpayment

import app.debitcard.eventually
import app.navigation.NavigationAction
import app.payee.viewmodel.PayeeViewModel
import app.payee3.PayeeApi
import app.result.DataResult
import bankserver.BankApi
import billing.PayeeEntity
import billing.PayeeType
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.DomesticPaymentDetailsParams
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentMethod
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A card payment to a payee with no category asks for one; none chosen is held back, the chosen one goes with the payment. */
@RunWith(RobolectricTestRunner::class)
class PayeeCategoryTest {

    @get:Rule
    val bank = BankApi()

    @Test
    fun cardPaymentToPayeeWithNoCategoryAsksForOne() {
        bank.signIn()
        val payees = payee.repository.PayeeRepositoryImpl(
            payee.PayeeRepository(), app.payee3.PayeeRepositoryImpl(bank.create(PayeeApi::class.java), bank.dispatchers),
        )
        val created = runBlocking {
            // The result is a DataResult, and the cast to Success and the !! on slug below make a
            // failed create, or a payee without a slug, fail the test right there.
            payees.createPayee(PayeeEntity(name = "Acme Cleaning", payeeType = PayeeType.Business, achRoutingNumber = "121000248", bankAccountNumber = "55501234"))
        }
        val flow = bank.sendPaymentFlow()
        flow.onPayeeSlugSelected((created as DataResult.Success).value.slug!!)
        eventually { flow.payeeLookupState.value.isSelected }
        val card = PaymentSource.CreditCard("ext-card-1", "Mastercard (...5555)")
        runBlocking { flow.setPaymentParams(DomesticPaymentDetailsParams(40_000, card, PaymentMethod.Ach(card, true))) }
        flow.updatePayeeSection(10_000.0)
        assertEquals(NavigationAction.PAYEE_CATEGORY, flow.payeeSectionState.value)

        val category = PayeeViewModel(payees)
        category.bindSharedViewModel(flow)
        category.onRetry()
        assertFalse(category.content.value!!.isValid)
        category.onConfirm()
        eventually { category.header.value.data?.contains("Supplies") == true }
        category.setMessage("Supplies")
        category.onRetry()
        eventually { flow.paymentParamsState.value?.payeeService == "Supplies" }
    }
}

/*
 * Checks the bill-upload path of a new payment. With the BillUpload remote flag on,
 * SendPaymentPresenter starts with no bill selected and opens the unpaid-bills selector on the
 * shared send-payment flow. A bill fetched through a separate BillRepositoryImpl is then handed
 * straight to flow.onBillSelected, standing in for a pick from the sheet. The flow must then carry
 * that bill's payee and its amount in cents.
 */
package app.sendpayment.nav

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.bill.BillRepositoryImpl
import app.bill.api.BillApi
import app.bill.cache.BillCache
import app.billpdf.BillUploadFlag
import app.communication.CommunicationRelay
import app.debitcard.eventually
import app.featureflags2.FeatureFlagRepository
import app.flags3.FeatureFlag
import app.flags3.FeatureKey
import app.payee.selection.PayeeSelectionViewModel
import app.result.DataResult
import app.ui.selector.SelectorMode
import app.validation.SelectedItemValidator
import app.widgets.bill.BillItemState
import bankserver.BankApi
import bankserver.RecordingNavigator
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sendpayment.sendPaymentFlow

/** With bill upload on, a new payment offers the unpaid bills; the bill picked from the sheet brings its payee and amount. */
@RunWith(RobolectricTestRunner::class)
class UnpaidBillSheetTest {

    @get:Rule
    val bank = BankApi()

    @Test
    fun anUnpaidBillPickedFromTheSheetCarriesItsPayeeAndAmount() {
        bank.signIn()
        // The flag is set before the flow and presenter are built, so both see bill upload on from
        // the start.
        bank.flags.setRemoteFlags(mapOf<FeatureKey, Boolean>(FeatureFlag.BillUpload to true))
        val flow = bank.sendPaymentFlow()
        val details = SendPaymentPresenter(
            MainScope(),
            PayeeSelectionViewModel(BillUploadFlag(FeatureFlagRepository(bank.flags)), CommunicationRelay(), SelectedItemValidator()),
            PaymentNavigator(RecordingNavigator(), RecordingNavigator(), RecordingNavigator()),
            ApplicationProvider.getApplicationContext<Context>(),
            flow,
        )
        // Unselected, rather than no value, marks the bill section as offered; the selector is
        // opened only after that.
        eventually { details.selectedBill.value == BillItemState.Unselected }
        details.onSelectBillClicked()
        assertEquals(SelectorMode.UnpaidBillsSelector, flow.sheetState.value)

        val bills = BillRepositoryImpl(app.bill.api.BillRepositoryImpl(bank.create(BillApi::class.java), bank.dispatchers), BillCache())
        // The cast fails the test at once if the server returns anything but Success for bill-1.
        flow.onBillSelected((runBlocking { bills.getBill("bill-1") } as DataResult.Success).value)
        eventually { (details.selectedBill.value as? BillItemState.Selected)?.billId == "bill-1" }
        assertEquals("payee-power", flow.payeeLookupState.value.selectedPayee?.slug)
        // The amount is compared in cents: 31_255 means 312.55.
        eventually { flow.paymentParamsState.value?.paymentDetailsInputParams?.cents == 31_255L }
    }
}

/*
 * Drives the bill details page end to end. openBillDetails signs in and joins BillPaymentViewModel
 * and BillDetailsPresenter over repositories built on BankApi's Retrofit, with a permission
 * handler that grants everything. One test types a bill in, renders BillDetailsPage to read the
 * formatted amount, and submits twice. The other test hands the presenter a picked file and waits
 * for the bank's reading to fill the form. Both tests take the bill slug from the SendPayment
 * screen the navigator received and read the saved bill back.
 */
package billdetails.ui

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.bill.BillRepositoryImpl
import app.bill.api.BillApi
import app.bill.api.BillRepositoryImpl as RemoteBills
import app.bill.cache.BillCache
import app.billdetails.BillPaymentViewModel
import app.billdetails.widgets.ConfirmBillImagesDialogState
import app.billpdf.BillExporter
import app.debitcard.eventually
import app.dialogs2.PermissionHandler
import app.dialogs2.PermissionResult
import app.files.DocumentFormat
import app.files.picker.PickedFiles
import app.files3.UriResolver
import app.image.ContentBitmapLoader
import app.locals.CompositionLocals
import androidx.paging.PagingData
import kotlinx.coroutines.flow.MutableStateFlow
import app.payee.selector.PayeeSearchContract
import app.payee.selector.PayeeSelectorItem
import app.payee3.PayeeApi
import app.payment.navigation.PaymentNavigator
import app.result.DataResult
import app.retry.BvPoller
import app.settings4.SettingsApi
import app.validation.EmptyStringValidator
import app.validation.LongRangeValidator
import app.validation.UppercaseCodeValidator
import bankserver.BankApi
import bankserver.RecordingNavigator
import billing.PayeeStatus
import billing.SendPaymentPayeeEntity
import com.belrano.app.ui.navigation.Page
import pdf.PdfExporter
import settings.state.SettingsTermsStore
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import java.time.Duration
import java.time.LocalDate
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A bill entered on the bill details page, or scanned and read by the bank, is saved and sent on to payment. */
@RunWith(RobolectricTestRunner::class)
class PayBillTest {

    @get:Rule
    val bank = BankApi()

    @get:Rule
    val compose = createComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Grants every request and check, and does nothing on launcher registration.
     */
    private val permissions = object : PermissionHandler {
        override fun registerLauncher(activity: FragmentActivity) = Unit
        override fun unregisterLauncher() = Unit
        override suspend fun requestPermission(permission: String) = PermissionResult.Granted
        override fun isPermissionGranted(permission: String) = true
    }

    private val navigator = RecordingNavigator()
    /**
     * Set by openBillDetails, which each test must call first.
     */
    private lateinit var bills: BillRepositoryImpl
    private lateinit var viewModel: BillPaymentViewModel
    private lateinit var presenter: BillDetailsPresenter

    /** Signs sam in and builds the bill details page's presenter as the app joins it; the payee list fetched when it was opened. */
    private fun openBillDetails(payeeListOpened: Boolean) {
        bank.signIn()
        // The same bills object is used to read the saved bill back after submit.
        bills = BillRepositoryImpl(RemoteBills(bank.create(BillApi::class.java), bank.dispatchers), BillCache())
        // Two classes are named PayeeRepositoryImpl, so both are written with their packages; the
        // same holds for the settings repositories below.
        val payees = payee.repository.PayeeRepositoryImpl(
            payee.PayeeRepository(), app.payee3.PayeeRepositoryImpl(bank.create(PayeeApi::class.java), bank.dispatchers),
        )
        // Fetches the first page of up to 50 active payees; the scan test leaves this out, so the
        // payee it expects must be fetched later.
        if (payeeListOpened) runBlocking { payees.fetchPayeesPage(true, null, 1, 50, listOf(PayeeStatus.Active)) }
        val settings = app.settings2.SettingsRepositoryImpl(
            SettingsTermsStore(), app.settings4.SettingsRepositoryImpl(bank.create(SettingsApi::class.java), bank.dispatchers),
        )
        viewModel = BillPaymentViewModel(
            LongRangeValidator(), UppercaseCodeValidator(EmptyStringValidator()), settings, bills, payees,
            BillExporter(UriResolver(), BvPoller(), PdfExporter(ContentBitmapLoader(context.contentResolver)), bills),
            UriResolver(), SavedStateHandle(),
        )
        // MainScope runs the presenter's work on the main thread, which the tests wait on with
        // eventually.
        presenter = BillDetailsPresenter(
            PaymentNavigator(navigator, context), BillDetailsResourceProvider(context), permissions, viewModel, MainScope(),
        )
    }

    @Test
    fun anEnteredBillIsCorrectedSavedAndSentToPayment() {
        openBillDetails(payeeListOpened = true)
        // Due ten days after today.
        val due = LocalDate.now().plusDays(10)
        presenter.onPayeeSelected(PayeeSelectorItem("PG&E", "payee-power", SendPaymentPayeeEntity.PayeeStatus.Available))
        // 12040 cents is the amount checked below: $120.40 on the page and 120.40 in the saved
        // bill.
        presenter.onTimestampSelected(12040L)
        presenter.onDateSelected(due)
        eventually { presenter.uiState.value.payee.selectedItem?.id == "payee-power" }
        // The form shows the typed cents as an amount in the bill's currency.
        compose.setContent {
            // The page reads the permission handler from CompositionLocals, so the same granting
            // handler is provided to it.
            CompositionLocalProvider(CompositionLocals.permissionHandler provides permissions) {
                // The payee search returns an empty paging flow and ignores queries; only the
                // amount text is looked for.
                BillDetailsPage(presenter, object : PayeeSearchContract {
                    override fun getSearchResults() = MutableStateFlow(PagingData.empty<PayeeSelectorItem>())
                    override fun onQueryChanged(query: String) = Unit
                })
            }
        }
        compose.onNodeWithText("\$120.40").assertExists()

        // A lowercase, spaced invoice number is refused on submit: the invoice turns invalid and
        // the navigator gets no screen.
        presenter.onInvoiceSelected("inv 88")
        presenter.onSubmitClicked()
        eventually { !viewModel.state.value.invoice.isValid() }
        assertTrue(navigator.screens.isEmpty())

        // The corrected number passes, and the submit pushes SendPayment.Main carrying the new
        // bill's slug.
        presenter.onInvoiceSelected("INV-88")
        presenter.onSubmitClicked()
        eventually { navigator.screens.isNotEmpty() }
        val billSlug = (navigator.screens.first() as Page.SendPayment.Main).billSlug
        assertFalse(billSlug.isEmpty())

        // Reads the bill back to check that each entered field was saved.
        val saved = runBlocking { bills.getBill(billSlug) } as DataResult.Success
        assertEquals("INV-88", saved.value.billNumber)
        assertEquals(due, saved.value.billDueDate)
        // Amounts are Doubles, so they are compared within 0.001.
        assertEquals(120.40, saved.value.amount, 0.001)
        assertEquals("payee-power", saved.value.payeeSlug)
    }

    @Test
    fun aScannedBillIsReadByTheBankAndSentToPayment() {
        // A fresh start: the payee that the bank reads from the bill is fetched, and the bill's image is the uploaded file.
        openBillDetails(payeeListOpened = false)
        // ISO-8859-1 maps each byte to one char and back, so the PNG's bytes reach the cache file
        // written by scan unchanged.
        presenter.onResultReceived(PickedFiles.Single(scan("bill.png", String(File("stubs/server/bill.png").readBytes(), Charsets.ISO_8859_1)), DocumentFormat.JPEG))
        // Waits for the image confirmation dialog that follows the picked file.
        eventually { presenter.dialogState.value is ConfirmBillImagesDialogState }
        presenter.onDatePickerRequested()
        // The view model paces the upload's steps with short delays on the main thread, so the test moves its clock.
        eventually { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); presenter.uiState.value.payee.selectedItem?.id == "payee-rent" }
        // The invoice number and due date are the ones the bank read from the uploaded bill.
        assertEquals("BOR-1207", presenter.uiState.value.invoice.input)
        assertEquals(LocalDate.of(2027, 2, 1), presenter.uiState.value.date.input)
        val image = presenter.uiState.value.image.imageUrl.orEmpty()
        // The image is served by the bank server; the URL doubles as the failure message.
        assertTrue(image, image.startsWith(bank.server.url))
        // Downloads through the app's client, with its cookie jar and SlugInterceptor.
        val file = (bank.retrofit.callFactory() as OkHttpClient).newCall(Request.Builder().url(image).build()).execute().body!!.bytes()
        // The served file holds the invoice number, so it is the uploaded scan.
        assertTrue(String(file, Charsets.ISO_8859_1).contains("BOR-1207"))
        // The bank serves it at the signed-in user's own company only.
        assertEquals(403, (bank.retrofit.callFactory() as OkHttpClient).newCall(Request.Builder().url(image.replace("{dda_company_slug}", "bluebird")).build()).execute().code)

        // Submits with the fields the bank filled in.
        presenter.onSubmitClicked()
        eventually { navigator.screens.isNotEmpty() }
        val billSlug = (navigator.screens.first() as Page.SendPayment.Main).billSlug
        val saved = runBlocking { bills.getBill(billSlug) } as DataResult.Success
        // The saved amount and payee are the ones read from the scan; none were typed in this
        // test.
        assertEquals(2450.0, saved.value.amount, 0.001)
        assertEquals("payee-rent", saved.value.payeeSlug)
    }

    /**
     * Writes the content into the app's cache directory and returns a file Uri for it.
     */
    private fun scan(name: String, content: String): Uri =
        Uri.fromFile(File(context.cacheDir, name).apply { writeBytes(content.toByteArray(Charsets.ISO_8859_1)) })
}

/*
 * Runs the check deposit flow under Robolectric against the server that the BankApi rule provides.
 * viewModel() builds DepositCheckViewModel from real repositories over bank.create services and
 * bank.dispatchers. One DepositCheckRepositoryImpl is shared by the view model, DepositCheckStatus
 * and DepositCheckUploader. capture() launches ScannerActivity through the same
 * ScannerActivityResultContract that later parses its result. The tests call the view model in a
 * fixed order and wait with eventually after each step, because its state flows update
 * asynchronously. The last test reads the limit texts through DepositCheckScanPresenter instead.
 */
package app.deposit6

import analytics.events2.DepositCheckReporter
import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.bank.api.BankAccountApi
import app.bank.api.ExternalAccountRepositoryImpl
import app.config.StartupConfig
import app.accounts.nav.ScannerNavigator
import app.contact.DeviceInfo
import app.core.common.AsyncState
import app.debitcard.accountService
import app.debitcard.depositAccounts
import app.debitcard.eventually
import app.debitcard.eventuallyValue
import app.deposit5.DepositCheckScanPresenter
import app.depositcheck.repository.BillLocalSource
import app.depositcheck.repository.DepositCheckRepositoryImpl
import app.depositcheck2.DepositCheckApi
import app.depositcheck2.DepositCheckRepository
import app.dialogs2.PermissionHandler
import app.dialogs2.PermissionResult
import app.featureflags2.FeatureFlagRepository
import app.files2.MediaStorage
import app.files3.TempFileWriter
import app.products.ProductsInteractor
import app.retry.BvPoller
import app.review2.ReviewHelper
import app.time.SystemTimeProvider
import app.ui.amount.AmountController
import bankaccount.BankAccountRepository
import bankaccount.BankDataDao
import bankserver.BankApi
import bankserver.RecordingReporter
import com.belrano.app.data.model.generalvalidations.AmountErrorType
import com.belrano.data.models.depositcheck.DepositCheckData
import com.belrano.misnaplibrary.main.ScannerActivity
import com.belrano.misnaplibrary.main.ScannerActivityResultContract
import com.belrano.misnaplibrary.main.ScannerActivityResultContract.ScanResult
import com.belrano.misnaplibrary.main.ScannerActivityResultContract.ScannerMode
import com.belrano.misnaplibrary.views.CheckListView
import deposit.check.DepositCheckStatus
import deposit.check.DepositCheckUploader
import deposit.check.OcrStatusPoller
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import notices.ResourceNoticeFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import status.ReviewStatus

/** Both sides of a check come from the capture screen into the deposit, which asks for the endorsement once and then deposits. */
@RunWith(RobolectricTestRunner::class)
class DepositCheckCaptureTest {

    /**
     * Each test gets its own BankApi rule instance, so server data such as the deposit submitted
     * in the limit test does not carry over to the other tests.
     */
    @get:Rule
    val bank = BankApi()

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * One contract is shared so that the intent built in capture and the result parsed from it use
     * the same extras.
     */
    private val contract = ScannerActivityResultContract()

    /** The deposit view model as DaggerAppComponent builds it. */
    private fun viewModel(): DepositCheckViewModel {
        // The account service for this email backs both ProductsInteractor instances below, so the
        // view model and DepositCheckStatus see the same user's products.
        val accounts = bank.accountService("sam@acme.example")
        // This one repository instance goes to the view model, to DepositCheckStatus and to
        // DepositCheckUploader, so a check captured or uploaded through one is visible to the
        // others.
        val checks = DepositCheckRepositoryImpl(
            BillLocalSource(),
            DepositCheckRepository(bank.create(DepositCheckApi::class.java), bank.dispatchers, TempFileWriter(context.cacheDir, bank.dispatchers), bank.flags),
            DeviceInfo(Resources.getSystem().configuration),
        )
        // The review flow is stubbed out: observeStatus returns a flow that never emits and
        // sendReviewTrigger does nothing, so no review prompt can affect the deposit states.
        val review = object : ReviewHelper {
            override fun observeStatus(activity: android.app.Activity) = emptyFlow<ReviewStatus>()
            override suspend fun sendReviewTrigger() = Unit
        }
        // accountSlug starts empty. The test picks the account later through showText and waits
        // until getSelectedAccountId is non-empty.
        return DepositCheckViewModel(
            SavedStateHandle(mapOf("accountSlug" to "")),
            bank.depositAccounts(),
            checks,
            bank.dispatchers,
            DepositCheckReporter(RecordingReporter()),
            StartupConfig,
            MediaStorage(context.cacheDir, context.contentResolver),
            SystemTimeProvider(),
            review,
            DepositCheckStatus(ProductsInteractor(accounts), bank.depositAccounts(),
                BankAccountRepository(BankDataDao(), ExternalAccountRepositoryImpl(bank.create(BankAccountApi::class.java), bank.dispatchers)), checks),
            ProductsInteractor(accounts),
            DepositCheckUploader(checks, FeatureFlagRepository(bank.flags), OcrStatusPoller(BvPoller(), checks)),
            FeatureFlagRepository(bank.flags),
        )
    }

    /** Opens the capture screen for one side as the deposit page launches it, and reads what it hands back. */
    private fun capture(mode: ScannerMode): ScanResult.Success {
        // The ScanInput values are passed as they stand. Only the mode differs between the front
        // and back captures.
        val intent = contract.createIntent(context, ScannerActivityResultContract.ScanInput(mode, 20_000, false, false))
        val activity = Robolectric.buildActivity(ScannerActivity::class.java, intent).setup().get()
        // setup() runs the activity through create, start and resume. The test then waits for the
        // activity to finish on its own before reading its result through the shadow.
        eventually { activity.isFinishing }
        val result = contract.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        // The result's toString is the failure message, so a cancelled or failed scan shows its
        // content instead of a bare assertion error.
        assertTrue(result.toString(), result is ScanResult.Success)
        return result as ScanResult.Success
    }

    @Test
    fun aDepositWithoutAnAmountIsNotSent() {
        val viewModel = viewModel()
        // Both states must hold Data before the captures start, because the account slug later
        // read with data!! comes from accountsState.
        eventually { viewModel.accountsState.value is AsyncState.Data && viewModel.limitState.value is AsyncState.Data }
        // After each call the test waits for depositParams to expose the matching image, so the
        // back capture is only applied once the front image is in place.
        viewModel.showSuccess(capture(ScannerMode.CHECK_FRONT))
        eventually { viewModel.depositParams.value?.getFrontImage() != null }
        viewModel.onSuccess(capture(ScannerMode.CHECK_BACK))
        eventually { viewModel.depositParams.value?.getBackImage() != null }
        // This takes the slug of the first loaded account. The !! fails the test if the account
        // list has no data or the slug is null.
        viewModel.showText(viewModel.accountsState.value.data!!.results.first().slug!!)
        eventually { viewModel.depositParams.value?.getSelectedAccountId()?.isNotEmpty() == true }

        // No amount was ever entered. After this call the validation state is expected to report
        // AmountRequired, and depositResult must still be Empty, meaning no deposit result was
        // produced.
        viewModel.setFlash(false)
        eventually { viewModel.validationState.value.amountErrorType == AmountErrorType.AmountRequired }
        assertEquals(AsyncState.Empty, viewModel.depositResult.value)
    }

    @Test
    fun aCheckListViewShownAgainHoldsOneIconAndTitle() {
        // A plain Activity supplies a real content ViewGroup, so the view goes through attach and
        // detach callbacks.
        val content = Robolectric.buildActivity(android.app.Activity::class.java).setup().get().findViewById<android.view.ViewGroup>(android.R.id.content)!!
        val view = CheckListView(context)
        content.addView(view)
        content.removeView(view)
        content.addView(view)
        // Two children after being attached twice means the second attach did not add a second set
        // of views.
        assertEquals(2, view.childCount)
    }

    @Test
    fun theLimitTextsShowTheThirtyDayLimitAndWhatRemainsOfIt() {
        bank.signIn()
        // This deposit of 100_000 is sent straight through DepositCheckApi after signIn, so the
        // server already holds it when the presenter loads the limits. The expected remaining text
        // is $1,000.00 below the 30-day limit.
        runBlocking { bank.create(DepositCheckApi::class.java).submitDepositCheck(DepositCheckData("req-1", 100_000, "", "", "", "", "", "", "")) }
        // The navigator and permission handler are inert stubs. The handler reports every
        // permission as granted, so the presenter never stops on a permission request.
        val navigator = object : ScannerNavigator {
            override fun attachContext(context: Context) = Unit
            override fun pop() = Unit
            override fun onResume() = Unit
            override fun onPause() = Unit
            override fun onDestroy() = Unit
        }
        val permissions = object : PermissionHandler {
            override fun registerLauncher(activity: androidx.fragment.app.FragmentActivity) = Unit
            override fun unregisterLauncher() = Unit
            override suspend fun requestPermission(permission: String) = PermissionResult.Granted
            override fun isPermissionGranted(permission: String) = true
        }
        // As DepositCheckGraph joins the deposit page's presenter.
        val presenter = DepositCheckScanPresenter(CoroutineScope(Dispatchers.Main), viewModel(), C6.DepositCheckViewModel(), context,
            navigator, bank.dispatchers, ResourceNoticeFactory(context), AmountController(), SavedStateHandle(), permissions)

        // The test waits until flashFlow holds data and uses that value for both text checks.
        val amounts = eventuallyValue { presenter.flashFlow.value.data }
        assertEquals("30-day deposit limit: $25,000.00", amounts.monthLimitText)
        assertEquals("Remaining limit: $24,000.00", amounts.remainingLimitText)
    }
}

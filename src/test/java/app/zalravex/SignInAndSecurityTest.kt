/*
 * Drives the page through BillPresenter, which wraps SignInAndSecurityViewModel, with a
 * BackHandler that only records the pop. Robolectric's ShadowBiometricManager is set up before any
 * page is built, and the account service signs in through updateAddress. shown() waits for
 * userState to hold data. A second page built on the same accounts reads the saved choice back.
 */
package app.zalravex

import analytics.events2.BiometricSettingsEvents
import android.content.Context
import android.hardware.biometrics.BiometricManager
import androidx.test.core.app.ApplicationProvider
import app.bill.presenter.BillPresenter
import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.data.repository.UserRepository2
import app.debitcard.appAccountService
import app.debitcard.eventually
import app.debitcard.eventuallyValue
import app.zalravex.compose.BackHandler
import bankserver.BankApi
import bankserver.RecordingReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager

/** Sign-in and security shows the signed-in email; the biometric sign-in choice is kept for the next visit and the page stays usable; back leaves the page. */
@RunWith(RobolectricTestRunner::class)
class SignInAndSecurityTest {

    @get:Rule
    val bank = BankApi()

    private val context: Context = ApplicationProvider.getApplicationContext()

    private var popped = false

    private fun page(accounts: UserRepository2) = BillPresenter(
        CoroutineScope(Dispatchers.Unconfined),
        SignInAndSecurityViewModel(context, accounts, BiometricSettingsEvents(RecordingReporter())),
        object : BackHandler {
            override fun pop() { popped = true }
        },
    )

    /**
     * eventuallyValue keeps polling while userState is not AsyncState.Data, so each read waits for
     * the view model's load.
     */
    private fun BillPresenter.shown() = eventuallyValue { (userState.value as? AsyncState.Data)?.data }

    @Test
    fun theEmailShowsAndTheBiometricChoiceIsKept() {
        // Makes the shadowed BiometricManager report that strong biometric authentication is
        // available.
        Shadow.extract<ShadowBiometricManager>(context.getSystemService(BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }
        val accounts = bank.appAccountService(context)
        // Uses the same email and password as BankApi's signIn defaults; the page is expected to
        // show that email.
        runBlocking { accounts.updateAddress("sam@acme.example", "Passw0rd!") }

        val presenter = page(accounts)
        assertEquals(SignInAndSecurityData("sam@acme.example", BiometricStatus.USER_DISABLED), presenter.shown())

        // setBusy(true) turns biometric sign-in on; the status flips from USER_DISABLED to
        // USER_ENABLED only later, so the test polls for it.
        presenter.setBusy(true)
        eventually { presenter.shown().biometrics == BiometricStatus.USER_ENABLED }
        // Its confirmation is a toast that hides itself: no loader is left over the page.
        assertTrue(presenter.dialogState.value is DialogConfig.ToastDialogConfig)
        // A fresh page on the same accounts shows the saved choice.
        assertEquals(BiometricStatus.USER_ENABLED, page(accounts).shown().biometrics)

        presenter.onBackPressed()
        // onBackPressed reaches the BackHandler given to the page.
        assertTrue(popped)
    }
}

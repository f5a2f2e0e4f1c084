package app.zalravex

import account2.MfaPushInteractor
import analytics.events2.BiometricSettingsEvents
import android.content.Context
import android.hardware.biometrics.BiometricManager
import androidx.test.core.app.ApplicationProvider
import app.bill.presenter.BillPresenter
import app.biometric.password.BiometricPasswordStore
import app.core.common.AsyncState
import app.data.repository.UserRepository2
import app.debitcard.errors
import app.debitcard.eventually
import app.debitcard.eventuallyValue
import app.di.datastore.ContextScopedFactory
import app.di.datastore.DataStoreModule
import app.di.datastore.RepositoryFactory
import app.di.datastore.ServiceFactory
import app.preferences.AppPreferencesRepository
import app.zalravex.compose.BackHandler
import bankserver.BankApi
import bankserver.RecordingReporter
import com.twilio.verify.TwilioVerify
import java.security.Security
import keystore.AndroidKeyStoreProvider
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

/** J09: sign-in and security shows the signed-in email; the biometric sign-in choice is kept for the next visit; back leaves the page. */
@RunWith(RobolectricTestRunner::class)
class SignInAndSecurityTest {

    @get:Rule
    val bank = BankApi()

    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The account service as DaggerAppComponent builds it, its local side on the app's own data stores. */
    private fun accountService(): UserRepository2 {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
        val dataStores = DataStoreModule()
        val crypto = BiometricPasswordStore(
            ContextScopedFactory.create(dataStores, context, bank.dispatchers, ServiceFactory.create(dataStores, errors)),
            RepositoryFactory.create(dataStores))
        val sessionApi = data.settings.SettingsRepositoryImpl(app.fcm.TokenFetcher(errors), bank.slugData,
            app.session4.LocalDataSourceImpl(crypto),
            data.settings.RemoteDataSource(bank.create(data.settings.NotificationsApi::class.java), bank.dispatchers),
            app.notifications.mapper.AlertSettingsMapper())
        val mfaPush = MfaPushInteractor(sessionApi, app.mfa2.PushFactorRepository(
            bank.create(app.mfa2.MfaApi::class.java), TwilioVerify.Builder(context).build(), errors, bank.dispatchers))
        val local = app.user.UserRepositoryImpl(
            AppPreferencesRepository(dataStores.providePreferencesDataStore(context, bank.dispatchers)),
            crypto, bank.slugData, mfaPush, toggle.BooleanToggle())
        return UserRepository2(local, bank.users(), errors)
    }

    private var popped = false

    private fun page(accounts: UserRepository2) = BillPresenter(
        CoroutineScope(Dispatchers.Unconfined),
        SignInAndSecurityViewModel(context, accounts, BiometricSettingsEvents(RecordingReporter())),
        object : BackHandler {
            override fun pop() { popped = true }
        },
    )

    private fun BillPresenter.shown() = eventuallyValue { (userState.value as? AsyncState.Data)?.data }

    @Test
    fun theEmailShowsAndTheBiometricChoiceIsKept() {
        Shadow.extract<ShadowBiometricManager>(context.getSystemService(BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }
        val accounts = accountService()
        runBlocking { accounts.updateAddress("sam@acme.example", "Passw0rd!") }

        val presenter = page(accounts)
        assertEquals(SignInAndSecurityData("sam@acme.example", BiometricStatus.USER_DISABLED), presenter.shown())

        presenter.setBusy(true)
        eventually { presenter.shown().biometrics == BiometricStatus.USER_ENABLED }
        assertEquals(BiometricStatus.USER_ENABLED, page(accounts).shown().biometrics)

        presenter.onBackPressed()
        assertTrue(popped)
    }
}

package app.debitcard

import Lc.GalileoHtmlApi
import account2.MfaPushInteractor
import android.content.Context
import app.biometric.password.BiometricPasswordStore
import app.di.datastore.ContextScopedFactory
import app.di.datastore.DataStoreModule
import app.di.datastore.RepositoryFactory
import app.di.datastore.ServiceFactory
import app.preferences.AppPreferencesRepository
import com.twilio.verify.TwilioVerify
import java.security.Security
import keystore.AndroidKeyStoreProvider
import app.account4.AccountService
import app.crashreport.ErrorReporter
import app.data.repository.UserRepository
import app.data.repository.UserRepository2
import app.debitcard2.DebitCardHolder
import bankserver.BankApi
import com.belrano.data.network.errors.BVError
import deposit.DepositAccountRepository
import galileo.GalileoPinUrlProvider
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import app.featureflags2.FeatureFlagLocalCache
import payments.PaymentApi
import payments.PaymentsRepositoryImpl

/** Test helper for the card tests: the app's own card repositories, and a signed-in user, against the stand-in bank. */
val errors = object : ErrorReporter {
    override fun clear() = Unit
    override fun logMessage(str: String) = Unit
    override fun reportNonFatalError(bvNetworkError: BVError, z: Boolean) = Unit
}

/** Signs in and gives the app's AccountService for that user; only the user's local copy is held in memory here. */
fun BankApi.accountService(email: String): AccountService {
    val user = signIn(email)
    val local = Proxy.newProxyInstance(UserRepository::class.java.classLoader, arrayOf(UserRepository::class.java)) { _, method, _ ->
        when (method.name) {
            "getUserData" -> user
            "getSession" -> MutableStateFlow(null)
            "getPreferences" -> slugData
            else -> if (method.returnType == java.lang.Boolean.TYPE) false else null
        }
    } as UserRepository
    return UserRepository2(local, users(), errors)
}

fun BankApi.depositAccounts() = DepositAccountRepository(
    app.depositaccount.DepositAccountCache(),
    app.deposit.DepositAccountRepository(create(app.deposit.DepositAccountApi::class.java), dispatchers),
)

/** The debit card repository as DaggerAppComponent builds it, its Galileo PIN page on the stand-in server. */
fun BankApi.debitCards(): DebitCardRepository = DebitCardRepositoryImpl(
    app.debitcard.repository.DebitCardRepositoryImpl(create(Lc.DebitCardApi::class.java), create(GalileoHtmlApi::class.java), dispatchers, errors),
    PaymentsRepositoryImpl(create(PaymentApi::class.java), FeatureFlagLocalCache(), dispatchers),
    DebitCardHolder(),
    depositAccounts(),
    GalileoPinUrlProvider(server.url + "galileo/pin_change"),
)

/** The account service as DaggerAppComponent builds it, its local side on the app's own data stores. */
fun BankApi.appAccountService(context: Context): UserRepository2 {
    if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
    val dataStores = DataStoreModule()
    val crypto = BiometricPasswordStore(
        ContextScopedFactory.create(dataStores, context, dispatchers, ServiceFactory.create(dataStores, errors)),
        RepositoryFactory.create(dataStores))
    val sessionApi = data.settings.SettingsRepositoryImpl(app.fcm.TokenFetcher(errors), slugData,
        app.session4.LocalDataSourceImpl(crypto),
        data.settings.RemoteDataSource(create(data.settings.NotificationsApi::class.java), dispatchers),
        app.notifications.mapper.AlertSettingsMapper())
    val mfaPush = MfaPushInteractor(sessionApi, app.mfa2.PushFactorRepository(
        create(app.mfa2.MfaApi::class.java), TwilioVerify.Builder(context).build(), errors, dispatchers))
    val local = app.user.UserRepositoryImpl(
        AppPreferencesRepository(dataStores.providePreferencesDataStore(context, dispatchers)),
        crypto, slugData, mfaPush, toggle.BooleanToggle())
    return UserRepository2(local, users(), errors)
}

/** Runs the main looper until the condition holds (view model work runs there and on the IO threads). */
fun eventually(condition: () -> Boolean) {
    val until = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < until) { "condition not met in time" }
        Thread.sleep(20)
    }
}

/** Runs the main looper until read gives a value, and returns that value. */
fun <T : Any> eventuallyValue(read: () -> T?): T {
    var value: T? = null
    eventually { read().also { value = it } != null }
    return value!!
}

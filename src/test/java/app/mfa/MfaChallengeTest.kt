/*
 * Builds a Retrofit client whose OkHttp chain carries MfaInterceptor, so a call refused for MFA
 * fails with MFAVerificationError while the repository behind the interceptor moves MfaViewModel
 * into its details state. The test then drives the view model through sending a code, a rejected
 * code and the server's real code, reading that code from the bank server's session, and finally
 * repeats the refused call, which now returns one task.
 */
package app.mfa

import app.auth2.MfaRepository2
import app.debitcard.eventually
import app.network.interceptors.MfaInterceptor
import app.user2.UserApi
import bankserver.BankApi
import com.belrano.data.network.errors.MFAVerificationError
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.runBlocking
import mfa.ErrorType
import mfa.MfaApi
import mfa.MfaRepositoryImpl
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A call answered 428 starts MFA through the app's interceptor; the MFA view model shows the details,
 * texts a code, refuses a malformed one, verifies the texted one, and the call then goes through.
 */
@RunWith(RobolectricTestRunner::class)
class MfaChallengeTest {

    @get:Rule
    val bank = BankApi()

    @Test
    fun theTextedCodeLetsTheRefusedCallThrough() {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
        bank.signIn("alex@acme.example")
        // The variable is lateinit because the interceptor's lambda is built before the
        // repository, which needs the Retrofit instance holding that interceptor; the lambda reads
        // it only when a request runs.
        lateinit var repository: MfaRepository2
        val client = (bank.retrofit.callFactory() as OkHttpClient).newBuilder().addInterceptor(MfaInterceptor { repository }).build()
        val retrofit = bank.retrofit.newBuilder().client(client).build()
        repository = MfaRepository2(MfaRepositoryImpl(retrofit.create(MfaApi::class.java), bank.dispatchers), FirebaseCrashlytics.getInstance())
        val tasks = retrofit.create(UserApi::class.java)
        val viewModel = MfaViewModel(repository)

        assertTrue(runCatching { runBlocking { tasks.getUserTasks(50) } }.exceptionOrNull() is MFAVerificationError)
        eventually { viewModel.mfaState.value is MfaViewState.MFADetails }
        assertTrue(viewModel.mfaState.value.mfa.phoneNumber.endsWith("-0142"))

        viewModel.startCountdown(30)
        // The code exists on the server session only once the send has reached it; single() also
        // requires exactly one session.
        eventually { bank.server.bank.sessions.values.single().mfaCode != null }
        viewModel.submitToken("12345")
        eventually { (viewModel.mfaState.value as? MfaViewState.TokenError)?.tokenErrorType == ErrorType.PinCodeValidation }

        viewModel.submitToken(bank.server.bank.sessions.values.single().mfaCode!!)
        eventually { viewModel.mfaState.value == MfaViewState.CloseMFA }
        assertEquals(1, runBlocking { tasks.getUserTasks(50) }.results.size)
    }
}

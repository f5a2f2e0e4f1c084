/*
 * Builds StartupViewModel from real repositories aimed at the rule's bank server, plus a push
 * interactor made from a proxied SessionApi and PushFactorRepository. The phone registers a push
 * factor, and a second sign-in posted outside the app leaves its own session unverified and writes
 * a challenge to the server's push outbox. The test replays that payload as a launch intent, waits
 * for the router to reach the verified state, and passes the mapped dialog to hideMenu, after
 * which the browser session is verified. A challenge id the server never issued ends in the error
 * dialog.
 */
package app.mfa.startup

import account2.MfaPushInteractor
import analytics.events2.AppReviewTracker
import analytics.events2.AppStateReporter
import analytics.events2.PushNotificationEvents
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.account3.SessionApi
import app.auth2.MfaRepository2
import app.debitcard.errors
import app.debitcard.eventually
import app.dialog.states.MFAPushVerifyDialogState
import app.dialog.states.MfaPushErrorDialogState
import app.intent.IntentHolder
import app.mfa2.MfaApi
import app.mfa2.PushFactorRepository
import app.result.DataResult
import app.sync2.ChatRequestTracker
import app.timing.StateRepository
import appstate.AppStateObserver
import bankserver.BankApi
import bankserver.RecordingReporter
import bankserver.arr
import bankserver.objects
import challenge.ChallengeDialogMapper
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.twilio.verify.TwilioVerify
import deeplinks.DeepLinkHandler
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mfa.MfaRepositoryImpl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.main.inject.ChallengeAction

/**
 * The phone registers as alex's push factor; a sign-in from a browser then sends it a challenge whose push
 * opens the approval dialog, and approving lets that sign-in through. A push naming an unknown challenge shows the error.
 */
@RunWith(RobolectricTestRunner::class)
class ApprovePushSignInTest {

    @get:Rule
    val bank = BankApi()

    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The FCM token as Firebase hands it over; the rest of the notifications repository is not used here. */
    private val notifications = Proxy.newProxyInstance(SessionApi::class.java.classLoader, arrayOf(SessionApi::class.java)) { _, method, _ ->
        if (method.name == "loadFcmToken") DataResult.Success("fcm-alex-phone") else null
    } as SessionApi

    /**
     * The property is lazy, so the interactor and the verify client it builds from the context are
     * first created when the test touches them, after the rule's setup. The same instance serves
     * registration and the view model.
     */
    private val push by lazy {
        MfaPushInteractor(notifications, PushFactorRepository(bank.create(MfaApi::class.java), TwilioVerify.Builder(context).build(), errors, bank.dispatchers))
    }

    /** The main activity's view model as DaggerAppComponent builds it, its MFA push side on the stand-in server. */
    private fun startup(): StartupViewModel {
        // This is the backing flow for the StateRepository stub. update writes into it, and
        // stateFlow exposes the same flow, which starts as true.
        val signedIn = MutableStateFlow(true)
        val retrofit = bank.retrofit
        return StartupViewModel(
            object : StateRepository {
                override val stateFlow = signedIn
                override suspend fun load() = Unit
                override suspend fun update(flag_state: Boolean) { signedIn.value = flag_state }
            },
            MfaRepository2(MfaRepositoryImpl(retrofit.create(mfa.MfaApi::class.java), bank.dispatchers), FirebaseCrashlytics.getInstance()),
            AppStateObserver { AppStateReporter(RecordingReporter()) },
            errors,
            AppReviewTracker(RecordingReporter()),
            DeepLinkHandler(PushNotificationEvents(RecordingReporter())),
            push,
            IntentHolder(),
            ChatRequestTracker(),
        )
    }

    /**
     * The request runs on its own OkHttpClient, apart from the app's client and its interceptors.
     * The test later takes the new session as the last one in sessions.
     */
    private fun signInFromBrowser() = OkHttpClient().newCall(Request.Builder().url(bank.server.url + "v3/auth/login")
        .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 14_1) Firefox/121.0")
        .post("""{"email":"alex@acme.example","password":"Passw0rd!"}""".toRequestBody("application/json".toMediaType())).build()).execute().close()

    /**
     * These extras name the factor and challenge, and launchIntent receives them the way a
     * push-challenge notification would deliver them.
     */
    private fun pushIntent(factorSid: String, challengeSid: String) = Intent().putExtra("twi_action", "verify_push_challenge")
        .putExtra("factor_sid", factorSid).putExtra("challenge_sid", challengeSid)

    @Test
    fun aBrowserSignInIsApprovedFromThePhone() {
        FirebaseApp.initializeApp(context)
        bank.signIn("alex@acme.example")
        val alex = bank.server.bank.userByEmail("alex@acme.example")!!
        val viewModel = startup()
        CoroutineScope(Dispatchers.Main).launch { viewModel.toolbar.collect {} }

        assertTrue(runBlocking { push.registerPushDevice() } is DataResult.Success)
        // Registration is checked on the server's stored user: exactly one push factor, verified,
        // carrying the proxy's FCM token.
        val factor = alex.arr("push_factors").objects().single()
        assertEquals("verified", factor.get("status").asString)
        assertEquals("fcm-alex-phone", factor.get("push_token").asString)

        signInFromBrowser()
        // last() assumes the browser sign-in is the newest entry in the server's session map.
        val browser = bank.server.bank.sessions.values.last()
        assertFalse(browser.mfaVerified)
        // The newest outbox entry's data holds the factor and challenge ids that the push would
        // carry.
        val sent = bank.server.bank.db.arr("push_outbox").objects().last().getAsJsonObject("data")
        viewModel.launchIntent(pushIntent(sent.get("factor_sid").asString, sent.get("challenge_sid").asString))
        eventually { viewModel.router.value is ChallengeAction.VerifiedChallengeAction }
        // ChallengeDialogMapper turns the router state into a dialog state; the cast fails the
        // test unless it is the approval dialog.
        val dialog = ChallengeDialogMapper().map(viewModel.router.value) as MFAPushVerifyDialogState

        viewModel.hideMenu(dialog)
        eventually { viewModel.router.value is ChallengeAction.CancelledChallengeAction }
        assertTrue(browser.mfaVerified)

        // Reuses the real factor sid with an unknown challenge sid, so only the challenge lookup
        // can fail.
        viewModel.launchIntent(pushIntent(factor.get("sid").asString, "YCunknown"))
        eventually { viewModel.router.value is ChallengeAction.PendingChallengeAction }
        assertEquals(MfaPushErrorDialogState.INSTANCE, ChallengeDialogMapper().map(viewModel.router.value))
    }
}

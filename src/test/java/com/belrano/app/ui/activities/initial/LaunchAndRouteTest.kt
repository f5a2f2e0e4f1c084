/*
 * Starts the app under Robolectric much as a process start would. Firebase's init provider and
 * session service are wired in, the keystore provider is installed, and the bank API rule's server
 * URL is published. launch() runs InitialActivity from the launcher intent, checks that it routes
 * to MainAppActivity, and builds that activity from the routed intent. The test then reads and
 * drives Compose screens through their semantics trees: nodes gathers every node, texts flattens
 * their words, and type and tap act on them. settle and settleUntil step the paused main looper in
 * small slices until the screen changes.
 */
package com.belrano.app.ui.activities.initial

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.text.BasicText
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.creditcard2.CreditCardImageComponent
import app.creditcard2.DebitCardImageComponent
import bankserver.BankApi
import com.belrano.app.ui.activities.main.MainAppActivity
import com.google.firebase.provider.FirebaseInitProvider
import keystore.AndroidKeyStoreProvider
import java.security.Security
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import startup.InitialDestination

/** Started from the launcher, a first run opens the welcome page; after it, a returning user starts on login and signs in to the main tabs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class LaunchAndRouteTest {

    @get:Rule
    val bank = BankApi()

    @Before
    fun processStart() {
        // Uncaught exceptions from any thread are printed, with the thread's name, to standard
        // output.
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> println("uncaught in ${thread.name}:"); e.printStackTrace(System.out) }
        // The rule's server URL is set under bank.api.url before any activity starts.
        System.setProperty("bank.api.url", bank.server.url)
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET)
        @Suppress("UNCHECKED_CAST")
        val sessionService = Class.forName("com.google.firebase.sessions.SessionLifecycleService") as Class<out Service>
        val sessions = Robolectric.setupService(sessionService)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, sessionService), sessions.onBind(Intent(app, sessionService)))
        // The init provider is set up under its authority, as it would be at process start.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.belrano.app.firebaseinitprovider")
        // With the choreographer paused, frames advance only when settle idles the main looper.
        ShadowChoreographer.setPaused(true)
    }

    @Test
    fun firstRunOpensWelcomeAndReturningUserOpensLogin() {
        val firstRun = launch()
        assertEquals(InitialDestination.WELCOME_PAGE, firstRun.intent.getSerializableExtra(MainAppActivity.INITIAL_DESTINATION))
        // The message argument is the full text list, shown if the assertion fails.
        assertTrue(texts(firstRun).toString(), "Welcome to Belrano" in texts(firstRun))

        tap(firstRun, "Log in")
        settleUntil { "Welcome to Belrano" !in texts(firstRun) }
        assertTrue(texts(firstRun).toString(), "Welcome to Belrano" !in texts(firstRun))
        // The first run is finished and given 300 ms to wind down before the second launch.
        firstRun.finish()
        settle(300)

        val returning = launch()
        // The second launch is expected to route to authentication, since the welcome page was
        // already passed earlier in this test.
        assertEquals(InitialDestination.AUTHENTICATION, returning.intent.getSerializableExtra(MainAppActivity.INITIAL_DESTINATION))
        assertTrue(texts(returning).toString(), texts(returning).containsAll(listOf("Email", "Password")))

        // Signed in from there (no MFA), the user reaches the main page with its tabs after the text-message offer.
        type(returning, "Email", "sam@acme.example")
        type(returning, "Password", "Passw0rd!")
        tap(returning, "Log in")
        // Waits for the text-message offer to appear, then declines it.
        settleUntil { "No, thanks" in texts(returning) }
        tap(returning, "No, thanks")
        settleUntil { "Move Money" in texts(returning) }
        assertTrue(texts(returning).toString(), texts(returning).containsAll(listOf("Home", "Move Money", "Settings")))

        // A debit card's details and the offer's card-ready step get their card view models as the app's pages do
        // (one launch a test run: the app's analytics client is created once a process).
        (returning as ComponentActivity).setContent {
            NavHost(rememberNavController(), "card") {
                composable("card") {
                    DebitCardImageComponent(cardSlug = "debit-card-alex", onError = {}, onViewTimeLimitReached = {})
                    CreditCardImageComponent(cardSlug = "credit-card-alex", onError = {}, onViewTimeLimitReached = {})
                    BasicText("card images")
                }
            }
        }
        // The card composables get 500 ms to run; the plain text is then checked to show the page
        // composed.
        settle(500)
        assertTrue(texts(returning).toString(), "card images" in texts(returning))
    }

    /** InitialActivity from the launcher intent; it routes to MainAppActivity and finishes. */
    private fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        // setup() drives the launcher activity through create, start and resume.
        val initial = Robolectric.buildActivity(InitialActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val end = System.currentTimeMillis() + 10000
        // Polls for up to 10 s with peekNextStartedActivity, which leaves the intent in place for
        // the read below.
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) settle(50)
        // nextStartedActivity consumes the intent, so a later launch sees only its own.
        val routed = shadowOf(app).nextStartedActivity
        assertEquals(MainAppActivity::class.java.name, routed?.component?.className)
        assertTrue(initial.get().isFinishing)
        initial.pause().stop().destroy()
        // The main activity is built from the routed intent so it receives INITIAL_DESTINATION,
        // then gets 2 s to settle.
        return Robolectric.buildActivity(MainAppActivity::class.java, routed).setup().get().also { settle(2000) }
    }

    /** Settles until [done] holds, for at most 15 s: a loaded machine answers later. */
    private fun settleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        // done() is checked before each 50 ms slice, so a condition that already holds costs no
        // wait.
        while (!done() && System.currentTimeMillis() < end) settle(50)
    }

    private fun settle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        // Each pass moves the looper clock 50 ms and sleeps 25 ms of real time so background
        // threads can progress. Because the loop is bounded by real time, settle(500) makes at
        // most 20 passes and may advance the looper by up to 1 s.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(25)
        }
    }

    private fun nodes(activity: Activity): List<SemanticsNode> {
        // Compose hosts can sit anywhere in the view tree, so the decor view is searched
        // depth-first for each ViewRootForTest.
        fun roots(view: View): List<ViewRootForTest> = when (view) {
            is ViewRootForTest -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
            else -> emptyList()
        }
        val all = ArrayList<SemanticsNode>()
        // The walk is pre-order, so a parent comes before its children in the list.
        fun walk(node: SemanticsNode) { all += node; node.children.forEach(::walk) }
        roots(activity.window.decorView).forEach { walk(it.semanticsOwner.rootSemanticsNode) }
        return all
    }

    /**
     * Both text entries and content descriptions count as a node's words.
     */
    private fun SemanticsNode.words(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /**
     * The result is a flat list, so checks like "Email" in texts compare whole strings, not
     * substrings.
     */
    private fun texts(activity: Activity) = nodes(activity).flatMap { it.words() }

    private fun type(activity: Activity, label: String, value: String) {
        // The field is the first node that accepts text and has a word containing label, so a
        // label or placeholder can find it. The !! throws if the action has no lambda.
        nodes(activity).first { n -> n.config.getOrNull(SemanticsActions.SetText) != null && n.words().any { label in it } }
            .config[SemanticsActions.SetText].action!!(AnnotatedString(value))
    }

    private fun tap(activity: Activity, text: String) {
        // The label is the first node that has exactly this word.
        val label = nodes(activity).first { text in it.words() }
        var node: SemanticsNode? = label
        // Climbs from the label to its nearest clickable ancestor.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        // A label drawn over its button (a sibling): the clickable under its centre.
        if (node == null) node = nodes(activity).lastOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.contains(label.boundsInRoot.center) }
        // The fallback takes the last match in pre-order, so a nested clickable wins over its
        // container; the !! throws if neither route found a clickable.
        node!!.config[SemanticsActions.OnClick].action!!()
    }
}

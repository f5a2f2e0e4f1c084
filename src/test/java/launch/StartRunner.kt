package launch

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import bankserver.BankServer
import keystore.AndroidKeyStoreProvider
import java.io.File
import java.security.Security
import java.time.Duration
import org.junit.Test
import plaid.standin.PlaidLinkScreen
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import com.google.firebase.provider.FirebaseInitProvider
import android.content.ComponentName
import android.os.Bundle
import android.content.Context
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.startup.AppInitializer
import com.google.firebase.FirebaseApp
import java.util.UUID
import com.belrano.app.BVFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import java.net.HttpURLConnection
import java.net.URL
import android.hardware.biometrics.BiometricPrompt
import androidx.biometric.BiometricViewModel
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import java.util.concurrent.Executor
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * The start command (README): starts the stand-in bank server and key store, launches the app's launcher activity
 * (InitialActivity) as a launcher would, then follows the steps of the file named by -Dsteps, one a line:
 * `tap <text>` (or an image's test tag), `type <field label> = <text>`, `back`, `wait <text or milliseconds>`, `restart`,
 * `sms [code]` (types the code the bank server last texted, or the code given, into the code field),
 * `plaid <bank> / <mask>` (picks that bank's account ending in mask on Plaid Link's screen, stood in for by stubs/plaid),
 * `push <email> / <password>` (signs in as that user from a web browser, then delivers the push the bank server sent to the
 * phone to the app's messaging service, as Firebase would),
 * `scroll <text>` (swipes the list on the screen up until the text shows),
 * `home` (the Home key: the app goes to the background), `open` (back to the app from the recent apps),
 * `notification <text>` (taps the posted notification that shows the text), `pick <file>` (picks the file in the open photo or file picker),
 * `clock <minutes>` (the device's clock moves on that many minutes, as while the phone lies unused),
 * `fingerprint enrol` (the phone gets an enrolled fingerprint), `fingerprint` (that finger on the reader of the open
 * fingerprint prompt), `fingerprint other` (a finger that is not enrolled).
 * After each step it prints the texts on the screen and saves a screenshot under target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// app.time reads the device's clock through Robolectric (its System.currentTimeMillis calls are the host's), so `clock` moves it.
// The host lacks the device's PDF renderer: its stand-in draws the pages with PDFBox.
@Config(qualifiers = "w411dp-h891dp", instrumentedPackages = ["app.time"], shadows = [PdfRendererStandIn::class, PdfRendererStandIn.Page::class, WebViewStandIn::class])
class StartRunner {

    private val controllers = ArrayList<ActivityController<out Activity>>()
    private var plaidLink: Intent? = null
    private var picker: Intent? = null
    private var background = false
    private lateinit var server: BankServer
    private val out = File(System.getProperty("start.out") ?: "target/start").apply { mkdirs() }

    @Test
    fun run() {
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> println("uncaught in ${thread.name}:"); e.printStackTrace(System.out) }
        server = BankServer.start(0)
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
        System.setProperty("bank.api.url", server.url)
        // The host has no Play Store: the app asks the Play review library's own fake manager for the review flow.
        System.setProperty("play.review", "fake")
        try {
            val steps = File(System.getProperty("steps") ?: error("name the steps file with -Dsteps=FILE"))
                .readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
            launch()
            show(0, "start")
            steps.forEachIndexed { index, step ->
                perform(step)
                show(index + 1, step)
            }
        } finally {
            controllers.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
            server.stop()
        }
    }

    private fun launch() {
        // As at a process start: the install-time permission and manifest providers first; frames only as the runner moves the clock (settle).
        if (controllers.isEmpty()) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.CAMERA,
                android.Manifest.permission.POST_NOTIFICATIONS)
            MediaStoreStandIn.folder = File(out, "Download").apply { deleteRecursively() }
            // The app runs in its default process, named after its package as on a device (WorkManager runs its queued work there).
            RuntimeEnvironment.getApplication().run { applicationInfo.processName = packageName; ShadowApplication.setProcessName(packageName) }
            Robolectric.setupContentProvider(MediaStoreStandIn::class.java, android.provider.MediaStore.AUTHORITY)
            shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_SCREEN_PORTRAIT, true)
            bindSessionService()
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.belrano.app.firebaseinitprovider")
            Robolectric.setupContentProvider(PickedFileProvider::class.java, PickedFileProvider.AUTHORITY)
            startProcessLifecycle()
            storeFcmToken()
        }
        ShadowChoreographer.setPaused(true)
        val app = RuntimeEnvironment.getApplication()
        start(app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher activity"))
        settle(3000)
    }

    /** Firebase Sessions binds its lifecycle service at start; as the system would, the bind reaches the running service. */
    private fun bindSessionService() {
        val app = RuntimeEnvironment.getApplication()
        @Suppress("UNCHECKED_CAST")
        val sessionService = Class.forName("com.google.firebase.sessions.SessionLifecycleService") as Class<out Service>
        val service = Robolectric.setupService(sessionService)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, sessionService), service.onBind(Intent(app, sessionService)))
    }

    private fun perform(step: String) {
        val verb = step.substringBefore(' ')
        val arg = step.substringAfter(' ', "").trim()
        when (verb) {
            "tap" -> tap(arg)
            "type" -> type(arg.substringBefore(" = "), arg.substringAfter(" = "))
            "back" -> top().onBackPressed()
            "wait" -> arg.toLongOrNull()?.let { settle(it) } ?: waitFor(arg)
            "plaid" -> shadowOf(top()).receiveResult(plaidLink ?: error("Plaid Link is not open"), PlaidLinkScreen.RESULT_SUCCESS,
                PlaidLinkScreen.pick(arg.substringBefore(" / "), arg.substringAfter(" / "))).also { plaidLink = null }
            "pick" -> PickedFileProvider.uri(File(arg)).let { uri ->
                shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStreamSupplier(uri) { File(arg).inputStream() }
                shadowOf(top()).receiveResult(picker ?: error("no picker is open"), Activity.RESULT_OK,
                    Intent().setData(uri).apply { clipData = android.content.ClipData.newRawUri(null, uri) })
                picker = null
            }
            // The check-capture stand-in's camera sees this image file from now on.
            "camera" -> System.setProperty("misnap.image", arg)
            "sms" -> type("", arg.ifEmpty { server.bank.sessions.values.mapNotNull { it.mfaCode }.last() })
            "push" -> push(arg.substringBefore(" / "), arg.substringAfter(" / "))
            "scroll" -> scroll(arg)
            "home" -> { controllers.last().pause().stop(); background = true }
            "open" -> toFront()
            "notification" -> notification(arg)
            "clock" -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(arg.toLong()))
            "fingerprint" -> fingerprint(arg)
            "restart" -> {
                controllers.asReversed().forEach { it.pause().stop().destroy() }
                controllers.clear()
                launch()
            }
            else -> error("unknown step: $step")
        }
        settle(1500)
    }

    /** Runs the main looper (and the frames it schedules) while background work answers. */
    private fun settle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            follow()
            Thread.sleep(25)
        }
    }

    /** Starts the activities the app asked for and drops the finished ones, as the system would. */
    private fun follow() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val intent = app.nextStartedActivity ?: break
            // The system starts no activity for an app in the background.
            if (background) { println("    (in the background, not started: $intent)"); continue }
            val top = controllers.lastOrNull()
            // A single-top intent for the activity on top reaches it through onNewIntent, as the system delivers it.
            if (PlaidLinkScreen.isLink(intent)) plaidLink = intent
            // The system's photo and file pickers wait for the `pick` step.
            else if (intent.component == null && intent.action in PICKERS) picker = intent
            else if (intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 && top?.get()?.javaClass?.name == intent.component?.className) top!!.newIntent(intent)
            else start(intent)
        }
        controllers.filter { it.get().isFinishing }.forEach {
            controllers.remove(it)
            // A result goes back to the activity that asked for it (e.g. the check capture screen's image).
            controllers.lastOrNull()?.let { caller -> runCatching { shadowOf(caller.get()).receiveResult(it.get().intent, shadowOf(it.get()).resultCode, shadowOf(it.get()).resultIntent) } }
            it.pause().stop().destroy()
        }
        // Only an activity that is not resumed yet is resumed (a second resume counts it twice in the process lifecycle).
        if (!background) controllers.lastOrNull()?.let { if (!it.get().hasWindowFocus() && (it.get() as? LifecycleOwner)?.lifecycle?.currentState != Lifecycle.State.RESUMED) it.resume().visible() }
    }

    /** The app in the background comes back to the front: its top activity restarts. */
    private fun toFront() {
        if (background) controllers.lastOrNull()?.restart()
        background = false
    }

    /** As androidx.startup's provider does at a process start, for the process lifecycle that the app's foreground monitor follows. */
    private fun startProcessLifecycle() {
        AppInitializer::class.java.getDeclaredMethod("discoverAndInitialize", Bundle::class.java).apply { isAccessible = true }
            .invoke(AppInitializer.getInstance(RuntimeEnvironment.getApplication()),
                Bundle().apply { putString(ProcessLifecycleInitializer::class.java.name, "androidx.startup") })
    }

    /** The registration token that Play services gave this install, kept where Firebase Messaging keeps it. */
    private fun storeFcmToken() {
        val app = RuntimeEnvironment.getApplication()
        val options = FirebaseApp.getInstance().options
        val sender = options.gcmSenderId ?: options.applicationId.split(':')[1]
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionCode.toString()
        val token = JsonObject().apply { addProperty("token", "fcm-" + UUID.randomUUID()); addProperty("appVersion", version); addProperty("timestamp", System.currentTimeMillis()) }
        val store = app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
        if (!store.contains("|T|$sender|*")) store.edit().putString("|T|$sender|*", token.toString()).commit()
    }

    private fun push(email: String, password: String) {
        val sent = server.bank.db.getAsJsonArray("push_outbox")?.size() ?: 0
        (URL(server.url + "v3/auth/login").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Content-Type", "application/json")
            setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 14_1) Firefox/121.0")
            outputStream.use { it.write(JsonObject().apply { addProperty("email", email); addProperty("password", password) }.toString().toByteArray()) }
            println("    web sign-in as $email: HTTP $responseCode")
        }
        val push = server.bank.db.getAsJsonArray("push_outbox")?.drop(sent)?.lastOrNull()?.asJsonObject ?: error("the bank server sent no push")
        val data = Bundle().apply { push.getAsJsonObject("data").entrySet().forEach { (key, value) -> putString(key, value.asString) } }
        println("    push to the phone (app ${androidx.lifecycle.ProcessLifecycleOwner.get().lifecycle.currentState}): $data")
        Robolectric.buildService(BVFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(data))
    }

    /** Taps the posted notification whose texts hold the text, as in the system's shade: its tap intent is sent and, auto-cancelled, it goes. */
    private fun notification(text: String) {
        val system = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)!!
        val manager = shadowOf(system)
        val posted = manager.allNotifications.lastOrNull { n -> listOf(Notification.EXTRA_TITLE, Notification.EXTRA_TEXT)
            .any { n.extras.getCharSequence(it)?.contains(text) == true } } ?: error("no notification \"$text\"")
        println("    notification: ${posted.extras.getCharSequence(Notification.EXTRA_TEXT)}")
        toFront()
        posted.contentIntent.send()
        if (posted.flags and Notification.FLAG_AUTO_CANCEL != 0) system.activeNotifications.filter { it.notification === posted }.forEach { system.cancel(it.tag, it.id) }
    }

    /** The fingerprint reader: the system's prompt accepts the enrolled finger and hands back the key (CryptoObject) it unlocked. */
    private fun fingerprint(arg: String) {
        val app = RuntimeEnvironment.getApplication()
        when (arg) {
            "enrol" -> Shadow.extract<ShadowBiometricManager>(app.getSystemService(android.hardware.biometrics.BiometricManager::class.java)).setCanAuthenticate(true)
            "other" -> ShadowBiometricPrompt.failCurrentSessionOnce()
            else -> {
                val session = ShadowBiometricPrompt::class.java.getDeclaredField("currentAuthenticateSession").apply { isAccessible = true }.get(null)
                    ?: error("no fingerprint prompt is open")
                fun <T> field(name: String) = session.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(session) as T
                val crypto = BiometricViewModel::class.java.getDeclaredMethod("getCryptoObject").apply { isAccessible = true }
                    .invoke(ViewModelProvider(top() as FragmentActivity)[BiometricViewModel::class.java]) as androidx.biometric.BiometricPrompt.CryptoObject?
                val result = ReflectionHelpers.callConstructor(BiometricPrompt.AuthenticationResult::class.java,
                    ClassParameter.from(BiometricPrompt.CryptoObject::class.java, crypto?.cipher?.let { BiometricPrompt.CryptoObject(it) }),
                    ClassParameter.from(Int::class.javaPrimitiveType, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC))
                ShadowBiometricPrompt.reset()
                field<Executor>("executor").execute { field<BiometricPrompt.AuthenticationCallback>("callback").onAuthenticationSucceeded(result) }
            }
        }
    }

    private fun start(intent: Intent) {
        // An intent for another app (the share sheet) is only sent: the runner shows it.
        val inner = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java) ?: intent
        val name = intent.component?.className ?: return println("    sent: ${intent.action} ${inner.action} \"${inner.getStringExtra(Intent.EXTRA_TEXT)}\"")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(name) as Class<out Activity>
        controllers += Robolectric.buildActivity(type, intent).setup()
    }

    private fun top(): Activity = controllers.last().get()

    private fun waitFor(text: String) {
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end && texts().none { text in it }) settle(200)
        check(texts().any { text in it }) { "\"$text\" did not show within 15 s" }
    }

    private fun roots(): List<View> =
        WindowManagerGlobal.getInstance().windowViews.filter { it.isShown && it.isAttachedToWindow }

    private fun nodes(merged: Boolean = true): List<SemanticsNode> = roots().flatMap { composeViews(it) }.flatMap { root ->
        val all = ArrayList<SemanticsNode>()
        fun walk(node: SemanticsNode) { all += node; node.children.forEach(::walk) }
        walk(if (merged) root.semanticsOwner.rootSemanticsNode else root.semanticsOwner.unmergedRootSemanticsNode)
        all
    }

    private fun composeViews(view: View): List<ViewRootForTest> = when {
        view is ViewRootForTest -> listOf(view)
        view is ViewGroup && view.isShown -> (0 until view.childCount).flatMap { composeViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun views(view: View): List<View> =
        if (view is ViewGroup && view !is ViewRootForTest) listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) }
        else listOf(view)

    private fun SemanticsNode.words(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

    private fun SemanticsNode.blank(): Boolean = words().all { it.isBlank() } && children.all { it.blank() }

    private fun texts(): List<String> =
        nodes().flatMap { it.words() } +
            roots().flatMap { views(it) }.filter { it.isShown && it is TextView }
                .map { (it as TextView).let { v -> v.text?.toString().orEmpty().ifEmpty { v.hint?.toString().orEmpty() } } }
                .filter { it.isNotBlank() }

    private fun tap(text: String) {
        val node = nodes(merged = false).let { all -> all.firstOrNull { n -> n.words().any { it == text } } ?: all.firstOrNull { n -> n.words().any { text in it } }
            // An image with no text (a check's picture) is found by its test tag.
            ?: all.firstOrNull { n -> n.config.getOrNull(SemanticsProperties.TestTag) == text } }
        if (node != null) {
            // A caption under an icon button that has no text of its own (a menu of icons), with nothing clickable around
            // it: the finger taps the icon.
            node.parent?.children?.singleOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }
                ?.takeIf { node.config.getOrNull(SemanticsActions.OnClick) == null && it.blank() && generateSequence(node.parent) { it.parent }.none { it.config.getOrNull(SemanticsActions.OnClick) != null } }
                ?.let { it.config[SemanticsActions.OnClick].action?.invoke(); return }
            var clickable: SemanticsNode? = node
            // A clickable sibling under the label (a button drawn beneath its text) is hit before a clickable ancestor.
            while (clickable != null && clickable.config.getOrNull(SemanticsActions.OnClick) == null) clickable = clickable.parent?.children
                ?.lastOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.contains(node.boundsInRoot.center) } ?: clickable.parent
            // A label drawn over its button (a sibling) is hit where a finger would touch: the clickable under its centre.
            if (clickable == null) clickable = nodes().lastOrNull { n ->
                n.config.getOrNull(SemanticsActions.OnClick) != null && n.boundsInRoot.contains(node.boundsInRoot.center)
            }
            val action = clickable?.config?.getOrNull(SemanticsActions.OnClick)?.action
            // Text that reacts to a touch gesture only (a link) gets a finger's touch at its centre.
            if (action == null) touch(node) else action()
            return
        }
        val view = roots().flatMap { views(it) }.firstOrNull { it.isShown && it is TextView && it.text.toString().contains(text) }
            ?: error("no \"$text\" on the screen")
        var target: View? = view
        while (target != null && !target.isClickable) target = target.parent as? View
        (target ?: view).performClick()
    }

    /** Swipes the scrollable list up by half its height at a time, as a finger would, until the text is on the screen. */
    private fun scroll(text: String) {
        repeat(20) {
            if (texts().any { text in it }) return
            val list = nodes().lastOrNull { it.config.getOrNull(SemanticsActions.ScrollBy) != null } ?: error("nothing scrolls on the screen")
            list.config[SemanticsActions.ScrollBy].action!!(0f, list.boundsInRoot.height / 2)
            settle(500)
        }
        error("no \"$text\" after scrolling")
    }

    private fun touch(node: SemanticsNode) {
        val centre = node.boundsInWindow.center
        val decor = top().window.decorView
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            decor.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, action, centre.x, centre.y, 0))
        }
    }

    private fun type(label: String, value: String) {
        val field = nodes().firstOrNull { n -> n.config.getOrNull(SemanticsActions.SetText) != null && n.words().any { label in it } }
        if (field != null) {
            field.config[SemanticsActions.SetText].action!!(AnnotatedString(value))
            return
        }
        val edit = roots().flatMap { views(it) }.filterIsInstance<EditText>()
            .firstOrNull { it.isShown && (it.hint?.toString().orEmpty().contains(label) || it.text.toString().contains(label)) }
            ?: error("no field \"$label\" on the screen")
        edit.setText(value)
    }

    private fun show(number: Int, step: String) {
        println("--- step $number: $step (${top().javaClass.simpleName})")
        texts().distinct().forEach { println("    $it") }
        // The notifications the app posted, as the status bar shows them.
        RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)!!.activeNotifications.forEach {
            println("    [notification] ${it.notification.extras.getCharSequence(Notification.EXTRA_TITLE) ?: ""} ${it.notification.extras.getCharSequence(Notification.EXTRA_TEXT) ?: ""}")
        }
        // The files the app saved to the phone's Downloads.
        MediaStoreStandIn.folder.listFiles()?.forEach { println("    [download] ${it.name} (${it.length()} bytes)") }
        // The review flow the app requested and launched on the fake review manager (its ReviewInfo and its launch count).
        (top() as? com.belrano.app.ui.activities.main.MainAppActivity)?.reviewHelper?.let { helper ->
            val manager = ReflectionHelpers.getField<Any>(helper, "reviewManager")
            val fields = manager.javaClass.declaredFields.onEach { it.isAccessible = true }
            val requested = fields.any { it.type == com.google.android.play.core.review.ReviewInfo::class.java && it.get(manager) != null }
            val launched = fields.filter { it.type == Int::class.javaPrimitiveType }.sumOf { it.getInt(manager) }
            if (requested) println("    [review] flow requested, launched $launched time(s)")
        }
        val decor = top().window.decorView
        val width = decor.width.coerceAtLeast(1)
        val height = decor.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.WHITE) }
        roots().forEach { root ->
            val at = IntArray(2).also { root.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        val file = File(out, "step-%02d.png".format(number))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("    screenshot: $file")
    }

    private companion object {
        val PICKERS = setOf(android.provider.MediaStore.ACTION_PICK_IMAGES, Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_GET_CONTENT)
    }
}

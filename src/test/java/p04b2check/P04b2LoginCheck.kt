package p04b2check

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import bankserver.BankServer
import app.biometric.password.CryptoRepository as CryptoRepo
import com.belrano.app.ui.activities.initial.InitialActivity
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class P04b2LoginCheck {
    private fun idle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
    }
    private fun texts(v: View, out: MutableList<String>) {
        if (v is ViewRootForTest) walk(v.semanticsOwner.unmergedRootSemanticsNode, out)
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
    }
    private fun walk(n: androidx.compose.ui.semantics.SemanticsNode, out: MutableList<String>) {
        n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        n.children.forEach { walk(it, out) }
    }
    private fun fake(component: Any, name: String, value: Any) {
        val f = component.javaClass.getDeclaredField(name); f.isAccessible = true
        f.set(component, javax.inject.Provider { value })
    }

    @Test
    fun start() {
        val server = BankServer.start(0)
        System.setProperty("bank.api.url", server.url)
        val app = RuntimeEnvironment.getApplication() as com.belrano.app.BVApplication
        val component = app.generatedComponent()
        fake(component, "analyticsReporter", object : app.analytics7.AnalyticsReporter {
            override fun trackEvent(name: String, description: String, extra: MutableMap<String, Any?>, trackSegment: Boolean) = Unit
            override fun setUserId(identifier: String) = Unit
            override fun trackError(bvError: com.belrano.data.network.errors.BvNetworkError) = Unit
        })
        fake(component, "errorReporter", object : app.crashreport.ErrorReporter {
            override fun clear() = Unit
            override fun logMessage(str: String) = Unit
            override fun reportNonFatalError(bvNetworkError: com.belrano.data.network.errors.BVError, z: Boolean) = Unit
        })
        fake(component, "cryptoRepository", java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf<Class<*>>(CryptoRepo::class.java)) { _, _, _ -> null })
        fake(component, "remoteConfig", object : app.remoteconfig.timeouts.BvRemoteConfig {
            override var logoutTimeout: kotlin.time.Duration = kotlin.time.Duration.parse("5m")
            override val connectionTimeout: com.belrano.data.models.coneectiontimeout.ConnectionTimeoutData? = null
        })
        for (name in listOf("retrofit", "settingsRepository", "infoRepository", "slmcRepository", "featureFlagStore",
                "packageInfoProvider", "userAgentGenerator", "remoteConfig", "sessionTimer")) {
            val f = component.javaClass.getDeclaredField(name); f.isAccessible = true
            val r = runCatching { (f.get(component) as javax.inject.Provider<*>).get() }
            println("P04B2 provider $name -> " + r.fold({ it?.javaClass?.name }, { "FAILS " + it }))
        }
        runCatching { (component.javaClass.getDeclaredField("sessionTimer").apply { isAccessible = true }.get(component) as javax.inject.Provider<*>).get().let { (it as session2.SessionTimer).start() } }
            .onFailure { println("P04B2 sessionTimer.start FAILS $it") }
        val info = (component.javaClass.getDeclaredField("infoRepository").apply { isAccessible = true }.get(component) as javax.inject.Provider<*>).get() as app.repository.InfoRepository
        println("P04B2 dashboard -> " + runCatching { kotlinx.coroutines.runBlocking { info.getDashboardInfo() } })
        val initial = Robolectric.buildActivity(InitialActivity::class.java).setup()
        idle(2000)
        val next = shadowOf(app).nextStartedActivity
        println("P04B2 started: $next extras=${next?.extras?.keySet()?.map { it + "=" + next.extras?.get(it) }}")
        val main = Robolectric.buildActivity(Class.forName(next!!.component!!.className) as Class<android.app.Activity>, next).setup()
        idle(3000)
        val out = mutableListOf<String>()
        texts(main.get().window.decorView, out)
        println("P04B2 texts=" + out)
        server.stop()
    }
}

package p01scheck

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.belrano.app.ui.activities.initial.InitialActivity
import com.belrano.app.ui.activities.main.MainAppActivity
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class P01sStartCheck {
    private fun idle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
    }

    private fun texts(v: View, out: MutableList<String>) {
        if (v is ViewRootForTest) {
            v.semanticsOwner.unmergedRootSemanticsNode.let { walk(it, out) }
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
    }

    private fun walk(n: androidx.compose.ui.semantics.SemanticsNode, out: MutableList<String>) {
        n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        n.children.forEach { walk(it, out) }
    }

    private fun fake(component: Any, name: String, value: Any) {
        val f = component.javaClass.getDeclaredField(name)
        f.isAccessible = true
        f.set(component, javax.inject.Provider { value })
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication() as com.belrano.app.BVApplication
        val component = app.generatedComponent()
        fake(component, "analyticsReporter", object : app.analytics7.AnalyticsReporter {
            override fun trackEvent(name: String, description: String, extra: MutableMap<String, Any?>, trackSegment: Boolean) { println("P01S event $name") }
            override fun setUserId(identifier: String) = Unit
            override fun trackError(bvError: com.belrano.data.network.errors.BvNetworkError) = Unit
        })
        val next = android.content.Intent(RuntimeEnvironment.getApplication(), MainAppActivity::class.java)
            .putExtra("initial_destination", startup.InitialDestination.WELCOME_PAGE)
        val main = Robolectric.buildActivity(MainAppActivity::class.java, next).setup()
        idle(3000)
        val out = mutableListOf<String>()
        texts(main.get().window.decorView, out)
        println("P01S texts=" + out)
    }
}

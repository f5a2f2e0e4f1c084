/*
 * Forwards system trim and low-memory callbacks to an AppOwner held through a weak reference, and
 * lazily creates a memory monitor whose active flag it mirrors through the listener callback.
 * registerCallbacks must run before any trim signal can arrive. Each entry point first checks that
 * the owner still exists; once it has been collected, release unregisters, shuts the monitor down
 * and clears the reference only once. All public methods are synchronized on the instance.
 */
package app.runtime

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import f3.AppOwner
import p3.MemoryMonitor
import p3.MemoryMonitorFactory
import p3.NoOpMemoryMonitor
import java.lang.ref.WeakReference

/** Observes system memory-trim signals and forwards them to a weakly held AppOwner. */
public class MemoryTrimObserver(
    owner: AppOwner
) : ComponentCallbacks2, MemoryMonitor.Listener {
    private val ownerRef = WeakReference(owner)
    private var monitor: MemoryMonitor? = null
    private var monitorActive: Boolean = true

    @Synchronized
    private fun ensureMonitor() {
        val owner = ownerRef.get()
        if (owner == null) {
            release()
            return
        }
        if (monitor != null) return
        // When the owner's options disallow memory use, a NoOpMemoryMonitor is created instead, so
        // monitor is non-null from here on.
        monitor = if (owner.options.allowMemory) {
            val appCtx = owner.context
            owner.ensureAlive()
            MemoryMonitorFactory.create(appCtx, this, null)
        } else {
            NoOpMemoryMonitor()
        }
        // After creation, reflect current active state
        monitorActive = monitor!!.isActive()
    }

    @Synchronized
    fun isMonitorActive(): Boolean {
        ensureMonitor()
        return monitorActive
    }

    /**
     * Listener callback from the monitor; it overwrites the flag that isMonitorActive returns,
     * which stays true until a monitor reports otherwise.
     */
    @Synchronized
    override fun onNetworkStatusChanged(active: Boolean) {
        val owner = ownerRef.get()
        if (owner == null) {
            release()
            return
        }
        owner.ensureAlive()
        monitorActive = active
    }

    private var appContext: Context? = null
    private var isShutdown: Boolean = false

    @Synchronized
    fun registerCallbacks() {
        val owner = ownerRef.get()
        if (owner == null) {
            release()
            return
        }
        // A stored context marks the callbacks as already registered, so repeated calls register
        // only once.
        if (appContext != null) return
        val ctx = owner.context
        appContext = ctx
        ctx.registerComponentCallbacks(this)
    }

    @Synchronized
    fun release() {
        if (isShutdown) return
        isShutdown = true
        // Unregister callbacks
        appContext?.unregisterComponentCallbacks(this)
        // Shutdown memory monitor
        monitor?.shutdown()
        ownerRef.clear()
    }

    @Synchronized
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Only used to notice that the owner has been collected
        if (ownerRef.get() == null) release()
    }

    /**
     * Routed through onTrimMemory at TRIM_MEMORY_COMPLETE, so the same owner check and forwarding
     * apply.
     */
    @Synchronized
    @Suppress("DEPRECATION")
    override fun onLowMemory() { onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE) }

    @Synchronized
    override fun onTrimMemory(level: Int) {
        val owner = ownerRef.get()
        if (owner == null) {
            release()
            return
        }
        owner.ensureAlive()
        owner.onTrimMemory(level)
    }
}

/*
 * Unregisters a global layout listener from a view's tree observer when the owning Compose effect
 * is disposed.
 */
package app.ui.keyboard

import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.DisposableEffectResult

/**
 * Disposable effect result for the keyboard listener
 */
internal class KeyboardListenerDisposable(
    private val view: View,
    private val listener: ViewTreeObserver.OnGlobalLayoutListener
) : DisposableEffectResult {
    override fun dispose() {
        // Needs the exact listener instance that was added.
        view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }
}

/*
 * Stops the WebView's current load when the DisposableEffect that returned it ends.
 */
package app.creditcard2

import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectResult

class WebViewDisposer(private val view: WebView) : DisposableEffectResult {
    override fun dispose() {
        view.stopLoading()
    }
}

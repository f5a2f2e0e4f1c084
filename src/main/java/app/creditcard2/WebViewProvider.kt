/*
 * Serves as an AndroidView factory that ignores the context and returns the existing WebView.
 */
package app.creditcard2

import android.content.Context
import android.webkit.WebView

class WebViewProvider(private val view: WebView): (Context) -> WebView {
    override fun invoke(context: Context): WebView {
        return view
    }

}

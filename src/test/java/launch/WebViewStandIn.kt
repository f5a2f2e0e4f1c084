// Stands in for the device's web view, which the Robolectric host neither loads nor lays out: it fetches the address it is
// given and, when the answer is an image (a credit card's image from the bank's card-image service), shows it as its
// content; then it reports the page finished, as a web view does. Its frame is set as any view's. The start command registers it.
package launch

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.webkit.WebView
import java.net.URL
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.ReflectionHelpers.ClassParameter

@Implements(WebView::class)
class WebViewStandIn : ShadowWebView() {
    @RealObject
    private lateinit var view: WebView

    @Implementation
    override fun loadUrl(url: String, headers: Map<String, String>?) {
        runCatching { URL(url).readBytes() }.getOrNull()?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            ?.let { view.background = BitmapDrawable(view.resources, it) }
        performSuccessfulPageLoadClientCallbacks()
        super.loadUrl(url, headers)
    }

    @Implementation
    protected fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean = Shadow.directlyOn(view, View::class.java, "setFrame",
        *listOf(left, top, right, bottom).map { ClassParameter.from(Int::class.javaPrimitiveType, it) }.toTypedArray())
}

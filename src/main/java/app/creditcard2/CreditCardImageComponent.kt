/*
 * Shows a card image by loading a URL into one WebView and reporting outcomes through callbacks.
 * Each cardSlug starts a load through actions.loadCard. The resulting URL arrives through
 * cardState and is loaded into the WebView, whose page-finished callback calls
 * actions.startTimeout. When timedOutFlow turns true, onViewTimeLimitReached fires, and any error
 * from actions.error is passed to onError. A loader replaces the WebView while loadingFlow is
 * true.
 */
package app.creditcard2

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import belrano.widgets.loading.BVLoader

@Composable
fun CreditCardImageComponent(
    actions: DebitCardActions = hiltViewModel<CreditCardViewModel>(),
    cardSlug: String,
    onError: (error: Throwable) -> Unit,
    onViewTimeLimitReached: () -> Unit,
) {

    val cardSlugState by actions.cardState.collectAsState()

    // Starts false so the time-limit callback cannot fire before timedOutFlow emits.
    val success by actions.timedOutFlow.collectAsState(initial = false)

    val error by actions.error.collectAsState(initial = null)

    // Starts true so the loader shows until loadingFlow first emits.
    val isFetching by actions.loadingFlow.collectAsState(initial = true)

    val currentContext = LocalContext.current

    // Remembered so the same WebView, and its loaded page, survives recomposition and is handed to
    // AndroidView each time.
    val webView = remember {
        createWebView(currentContext, actions)
    }

    LaunchedEffect(cardSlug) {
        actions.loadCard(cardSlug)
    }

    LaunchedEffect(success) {
        if (success) onViewTimeLimitReached.invoke()
    }

    LaunchedEffect(error) {
        error?.let { onError.invoke(it) }
    }

    // Reruns on each new URL, and the returned disposer stops the previous load before the next
    // one starts or when the component leaves composition.
    DisposableEffect(cardSlugState) {

        cardSlugState?.let {
            webView.loadUrl(it)
        }
        WebViewDisposer(webView)
    }

    // Worked size: 366 dp wide divided by 16/9 (about 1.778) gives about 205.9 dp tall, and the
    // 9.0 keeps the division in floating point.
    val aspectRatio = 16 / 9.0
    val width = 366.dp
    val height = (width.value / aspectRatio).dp
    Box(modifier = Modifier.padding(bottom = 8.dp)) {
        Box(
            modifier = Modifier
                .width(width)
                .height(height)
                .padding(
                    bottom = 10.dp
                )
        ) {
            if (isFetching) {
                BVLoader()
            } else {
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    elevation = Dp(3f)
                ) {
                    AndroidView(
                        factory = WebViewProvider(webView)
                    )
                }
            }
        }
    }
}

private fun createWebView(
    currentContext: Context,
    actions: DebitCardActions,
) = WebView(currentContext).apply {
    webViewClient = object : WebViewClient() {
        override fun onPageFinished(webView: WebView?, url: String?) {
            actions.startTimeout()
        }
    }
    layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )

    settings.javaScriptEnabled = true
    contentDescription = currentContext.getString(R.string.card_iframe_view)
}

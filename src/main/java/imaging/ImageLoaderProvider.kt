package imaging

import androidx.compose.runtime.Composable

/**
 * Hosts content that loads images. Coil's composables take the app-wide image loader from the
 * context, so there is nothing more to provide here.
 */
@Composable
fun ImageLoaderProvider(content: @Composable () -> Unit) {
    content()
}

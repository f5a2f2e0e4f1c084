package app.locals

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.UriHandler
import app.dialogs2.GlobalMessagingHandler
import app.dialogs2.PermissionHandler

/**
 * Composition locals for the application's [UriHandler], [GlobalMessagingHandler]
 * and [PermissionHandler].
 *
 * None of them has a default value: reading one that was not provided throws.
 */
object CompositionLocals {
    /**
     * Static locals make every composable under a provider recompose when its value changes,
     * rather than only those that read it. A read without a provider throws the error below.
     */
    private val uriHandlerLocal = staticCompositionLocalOf<UriHandler> {
        error("No local provider for BVUriHandler")
    }
    private val permissionHandlerLocal = staticCompositionLocalOf<PermissionHandler> {
        error("No local provider for PermissionHandler")
    }
    private val globalMessagingHandlerLocal = staticCompositionLocalOf<GlobalMessagingHandler> {
        error("No local provider for GlobalMessagingHandler")
    }

    /**
     * Local providing the application's [UriHandler].
     */
    @JvmStatic
    val uriHandler: ProvidableCompositionLocal<UriHandler>
        // Each accessor always returns the same instance, so providers and readers that go through
        // these getters see the same local.
        get() = uriHandlerLocal

    /**
     * Local providing the [GlobalMessagingHandler].
     */
    @JvmStatic
    val globalMessagingHandler: ProvidableCompositionLocal<GlobalMessagingHandler>
        get() = globalMessagingHandlerLocal

    /**
     * Local providing the [PermissionHandler].
     */
    @JvmStatic
    val permissionHandler: ProvidableCompositionLocal<PermissionHandler>
        get() = permissionHandlerLocal
}

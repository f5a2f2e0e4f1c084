/*
 * Holds the state shared by the messaging composables: navigation controller, coroutine scope,
 * exit callback, configuration, chat view and launcher objects, theming and launcher config. The
 * companion builds it inside composition from a UIClient and remembers it, so recomposition reuses
 * one instance until a key changes. Navigation requests go through a ChatNavigator created once
 * per instance.
 */
package app.chatui

import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.ui.resources2.LauncherConfig
import com.salesforce.android.smi.ui.UIClient
import com.salesforce.android.smi.ui.UIConfiguration
import com.salesforce.android.smi.ui.internal.navigation.TelleTixDestination
import com.salesforce.android.smi.ui.internal.navigation.ChatNavigator
import kotlinx.coroutines.CoroutineScope
import theme.Icons
import ui.theme.SMIColorSchemes
import core.BusinessHoursSource
import core.ConversationService

/**
 * The constructor is private, so instances come only from rememberGlobalState through
 * createGlobalState.
 */
@MessagingInternal
class SMIGlobalState private constructor(
    val navController: NavHostController,
    val coroutineScope: CoroutineScope,
    val onExit: () -> Unit,
    val configuration: UIConfiguration,
    val sdkConfig: BusinessHoursSource,
    val viewConfig: ConversationService,
    val chatState: SMIColorSchemes? = null,
    val uiDelegate: Icons?,
    val exitListener : ((List<PreChatField>) -> List<PreChatField>)? = null,
    val navigator : LauncherConfig,
    val maxSize: Int = 500,
) {

    companion object Factory {

        /**
         * as? yields null for any UIClient that is not an InternalUIClient, so chatState and
         * uiDelegate are null for other implementations.
         */
        private fun UIClient.asInternalClient(): InternalUIClient? = (this as? InternalUIClient)

        // onExit is deliberately not a remember key
        @Composable
        private fun createGlobalState(
            navController: NavHostController,
            coroutineScope: CoroutineScope,
            onExit: () -> Unit,
            configuration: UIConfiguration,
            sdkConfig: BusinessHoursSource,
            viewConfig: ConversationService,
            chatState: SMIColorSchemes?,
            uiDelegate: Icons?,
            exitListener : ((List<PreChatField>) -> List<PreChatField>)?,
            navigator : LauncherConfig,
        ): SMIGlobalState = remember(
            navController,
            coroutineScope,
            configuration,
            sdkConfig,
            viewConfig,
            chatState,
            uiDelegate,
            exitListener,
            navigator
        ) {
            // maxSize is not passed, so every instance built here keeps its default; since onExit
            // is not a key, a newer onExit from recomposition is ignored until another key changes
            // and a new instance captures it.
            SMIGlobalState(
                navController = navController,
                coroutineScope = coroutineScope,
                onExit = onExit,
                configuration = configuration,
                sdkConfig = sdkConfig,
                viewConfig = viewConfig,
                chatState = chatState,
                uiDelegate = uiDelegate,
                exitListener = exitListener,
                navigator = navigator
            )
        }

        /**
         * Remembers the nav controller and coroutine scope across recomposition. The chat view and
         * launcher are requested from the client once per client and context.
         */
        @Composable
        fun rememberGlobalState(
            context: Context,
            uiClient: UIClient,
            onExit: () -> Unit
        ): SMIGlobalState = createGlobalState(
            navController = rememberNavController(),
            coroutineScope = rememberCoroutineScope(),
            onExit = onExit,
            configuration = uiClient.configuration,
            sdkConfig = remember(uiClient, context) { uiClient.createChatView(context) },
            viewConfig = remember(uiClient, context) { uiClient.createChatLauncher(context) },
            chatState = uiClient.asInternalClient()?.chatState,
            uiDelegate = uiClient.asInternalClient()?.uiDelegate,
            exitListener = uiClient.eventHandler,
            navigator = uiClient.launcherConfig
        )
    }

    /**
     * Built once per instance from the exposed navController and coroutineScope, so every navigate
     * call on this state goes through the same navigator.
     */
    private val chatNavigator = ChatNavigator(navController, coroutineScope, 200)

    open fun navigate(destination: TelleTixDestination) = chatNavigator.navigate(
        destination
    )
}

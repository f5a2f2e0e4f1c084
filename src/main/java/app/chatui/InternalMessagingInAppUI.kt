/*
 * Entry composable for the messaging screen: it builds a global state from the client and exit
 * callback unless a caller passes one, applies that state's colors and icons, then hands it to the
 * navigation host.
 */
package app.chatui

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.salesforce.android.smi.ui.UIClient
import com.salesforce.android.smi.ui.internal.navigation.NavigationHost
import theme.SMITheme

@Composable
@MessagingInternal
fun InternalMessagingInAppUI(
    uiClient: UIClient,
    onExit: () -> Unit,
    globalState: SMIGlobalState = SMIGlobalState.rememberGlobalState(
        LocalContext.current,
        uiClient,
        onExit
    )
) {
    SMITheme(
        colorSchemes = globalState.chatState,
        icons = globalState.uiDelegate
    ) {
        NavigationHost(globalState)
    }
}

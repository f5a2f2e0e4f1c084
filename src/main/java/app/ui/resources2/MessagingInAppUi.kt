/*
 * Exposes the internal messaging composable publicly, passing the UI client and exit callback
 * straight through.
 */
package app.ui.resources2

import androidx.compose.runtime.Composable
import app.chatui.InternalMessagingInAppUI
import com.salesforce.android.smi.ui.UIClient

@Composable
fun MessagingInAppUI(
    uiClient: UIClient,
    onExit: () -> Unit
) {
    InternalMessagingInAppUI(
        uiClient = uiClient,
        onExit = onExit
    )
}

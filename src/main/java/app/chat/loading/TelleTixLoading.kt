/*
 * Loading layout for the chat, with the input bar shown in its placeholder form.
 */
package app.chat.loading

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.chat.attachmenu.TelleTixInputBarPlaceholder

/** The chat feed while the conversation loads: a progress indicator over an inactive input bar. */
@Composable
fun TelleTixLoading(attachmentsEnabled: Boolean) {
    Column(modifier = Modifier.fillMaxSize()) {
        // weight(1f) gives the box all the height the placeholder leaves, so the spinner is
        // centred in the feed area and the bar stays at the bottom.
        Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        // attachmentsEnabled is passed straight through to the placeholder.
        TelleTixInputBarPlaceholder(attachmentsEnabled)
    }
}

package app.ui.resources2

import androidx.compose.runtime.Composable

interface TelleTixEntryRenderer {
    // Default rendering just shows the given content unchanged
    @Composable
    fun renderEntry(
        entry: ConversationFeedItem,
        content: @Composable () -> Unit
    ) {
        content()
    }

    companion object {
        /**
         * Uses the interface default, so the content is shown without any wrapping.
         */
        val defaultRenderer: TelleTixEntryRenderer = object : TelleTixEntryRenderer {}
    }
}

/*
 * Draws the chat conversation as a paged list inside a ColumnScope, filling the column's remaining
 * height. Items come from the caller's LazyPagingItems. Each loaded item goes to
 * viewComponents.entryRenderer together with a lambda that draws FeedEntry for it. FeedEntry draws
 * one EntryWrapper as a bubble: at the end edge for the local sender, and at the start edge with a
 * sender name otherwise. Reads, retries and attachment taps go back out through the caller's
 * callbacks.
 */
package telletix

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemKey
import app.accounts.convert.getDisplayText
import app.accounts.convert.getMessageContent
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.StaticContentFormat
import app.accounts.convert.getSenderName
import app.accounts.convert.loadAroundEntry
import app.chatui.EntryWrapper
import app.ui.resources2.ConversationFeedItem
import app.ui.resources2.LauncherConfig
import app.ui.resources2.Strings
import chat.feed.ShareFlowBuilder.NetworkIndicatorState
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.ui.internal.navigation.TelleTixDestination

/**
 * The conversation feed: its entries newest at the bottom, each drawn through the launcher's entry
 * renderer. The other side's unread messages are marked read as they show; a local entry that
 * failed to send offers a retry.
 */
@Composable
fun ColumnScope.telleTix(
    openedTimestamp: Long,
    pagingItems: LazyPagingItems<ConversationFeedItem>,
    typingIndicator: ConversationFeedItem.GroupedEntries?,
    notificationBadgeState: ItemsState,
    networkIndicatorState: NetworkIndicatorState,
    businessHours: Boolean,
    openToEntryId: String?,
    lastOutboundEntry: ConversationFeedItem?,
    viewComponents: LauncherConfig,
    onRead: (EntryWrapper) -> Unit,
    onRetry: (EntryWrapper) -> Unit,
    onNavigate: (TelleTixDestination) -> Unit,
    onSelection: (OptionItem) -> Unit,
    openUrl: (String) -> Unit,
) {
    // Remembered across recompositions, and shared by the LaunchedEffect below and the LazyColumn,
    // so the scroll jump moves the list that is shown.
    val listState = rememberLazyListState()
    // Opens at the entry the chat was opened for, or at the newest one.
    LaunchedEffect(openToEntryId, pagingItems.itemCount) {
        // The effect is keyed on both the target id and the item count. It reruns as pages arrive,
        // and each rerun calls loadAroundEntry again with the latest items.
        listState.loadAroundEntry(openToEntryId, pagingItems)
    }
    // weight(1f) gives the list the column's leftover height, which needs the ColumnScope
    // receiver. reverseLayout puts index 0 at the bottom.
    LazyColumn(
        modifier = Modifier
            .weight(1f)
            .fillMaxWidth(),
        state = listState,
        reverseLayout = true,
    ) {
        // Keys come from each item's keyId, so a row's state stays with its entry when new pages
        // shift the indices. Keys must be unique among loaded items, since LazyColumn rejects
        // duplicate keys.
        items(count = pagingItems.itemCount, key = pagingItems.itemKey { it.keyId }) { index ->
            val item = pagingItems[index] ?: return@items
            // A null placeholder draws nothing. Otherwise the renderer receives the item and a
            // lambda drawing FeedEntry as its content.
            viewComponents.entryRenderer.renderEntry(item) {
                FeedEntry(item, onRead, onRetry, onNavigate)
            }
        }
    }
}

/**
 * Draws one feed item as a bubble with an optional sender label and failure line. An item that is
 * not an EntryWrapper, or that has no display text, draws nothing.
 */
@Composable
private fun FeedEntry(
    item: ConversationFeedItem,
    onRead: (EntryWrapper) -> Unit,
    onRetry: (EntryWrapper) -> Unit,
    onNavigate: (TelleTixDestination) -> Unit,
) {
    val entry = item as? EntryWrapper ?: return
    // An entry with attachments opens the attachment viewer at its first one.
    val attachment = (entry.getMessageContent() as? StaticContentFormat.AttachmentsFormat)?.attachments?.firstOrNull()
    // This runs before the display-text check, so an entry that ends up drawing nothing is still
    // reported read. Keyed on entryId, it fires once while the entry stays composed, and can fire
    // again after the row scrolls out and back in.
    if (entry.needsReadReceipt) {
        LaunchedEffect(entry.entryId) { onRead(entry) }
    }
    // A null display text ends here, so neither the bubble nor the retry line is shown for that
    // entry.
    val text = entry.getDisplayText() ?: return
    // Start and End alignment follow the layout direction, so the sides swap in right-to-left
    // locales.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp),
        horizontalAlignment = if (entry.localSender) Alignment.End else Alignment.Start,
    ) {
        // Only the other side's messages are labelled with the sender's name.
        if (!entry.localSender) {
            Text(text = entry.getSenderName(), style = MaterialTheme.typography.labelSmall)
        }
        // The bubble is clickable only when the entry has an attachment. A tap navigates to
        // RenveNor with that attachment's id, so only the first attachment can be reached from the
        // bubble.
        Surface(
            shape = RoundedCornerShape(12.dp),
            color = if (entry.localSender) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant,
            modifier = if (attachment == null) Modifier else Modifier.clickable { onNavigate(TelleTixDestination.RenveNor(attachment.id)) },
        ) {
            Text(text = text, modifier = Modifier.padding(12.dp))
        }
        // A failed entry adds an error line below its bubble. Tapping that line, not the bubble,
        // calls onRetry with the entry.
        if (entry.isFailed()) {
            Text(
                text = stringResource(Strings.ERROR_TEXT),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.labelSmall,
                modifier = Modifier.clickable { onRetry(entry) },
            )
        }
    }
}

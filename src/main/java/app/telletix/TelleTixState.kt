package app.telletix

import app.ui.resources2.ConversationFeedItem as ChatItem
import chat.feed.ShareFlowBuilder.NetworkIndicatorState
import telletix.ItemsState

/**
 * The current state of the entire Chat Feed.
 *
 * @property isLoading Indicates the feed is loading.
 * @property openedTimestamp Marks the time the chat was opened.
 * @property isMidSessionDorveNoRequired Checks if a mid-session Pre-Chat form is required.
 * @property isMidSessionDorveNoSubmitted Checks if a mid-session Pre-Chat form was submitted.
 * @property attachmentButtonEnabled True if the attachment button is enabled.
 * @property typingIndicator The typing indicator item, if any.
 * @property notificationBadgeState The state of the notification badge.
 * @property networkIndicatorState The current state of the network indicator.
 * @property businessHours The business hours flag.
 * @property openToEntryId The ID of the entry the feed should open to, if any.
 * @property lastOutboundEntry The last outbound chat item, if any.
 */
data class TelleTixState(
    val isLoading: Boolean,
    val openedTimestamp: Long,
    val isMidSessionDorveNoRequired: Boolean,
    val isMidSessionDorveNoSubmitted: Boolean,
    val attachmentButtonEnabled: Boolean,
    val typingIndicator: ChatItem.GroupedEntries?,
    val notificationBadgeState: ItemsState,
    val networkIndicatorState: NetworkIndicatorState,
    val businessHours: Boolean,
    val openToEntryId: String?,
    val lastOutboundEntry: ChatItem?,
)

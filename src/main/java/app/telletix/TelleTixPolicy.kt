package app.telletix

import app.accounts.convert.hasUserInput
import app.accounts.convert.hasVisibleDorveNoFields
import app.accounts.convert.isTermsAndConditionsEnabled
import app.chatui.EntryWrapper
import app.ui.resources2.ConversationFeedItem as ChatItem
import chat.feed.TimeFormatter
import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus
import java.util.Date

/**
 * Decides which chat feed entries are shown with their details and where timestamp and
 * pre-chat items are placed between chat items.
 */
class TelleTixPolicy(private val thresholdOne: Int = 3600, private val thresholdTwo: Int = 3600, private val thresholdThree: Int = 120, private val timeoutMillis: Long = Date().time) {

    companion object

    /**
     * Sets whether [prevEntry] is shown, based on its side, its status and the time to [currentEntry].
     *
     * @param prevEntry The entry to update.
     * @param currentEntry The entry compared with [prevEntry].
     */
    fun updateEntryVisibility(prevEntry: EntryWrapper.EntryVariantB?, currentEntry: EntryWrapper.EntryVariantB?) {
        // Branches are tried in order and the first match wins. prevEntry is hidden only when
        // currentEntry is on the same side and no more than thresholdThree seconds later, and, for
        // outbound entries, neither one has failed. Example with the default of 120: outbound
        // entries at 0 s, 60 s and 300 s hide the first and show the second.
        when {
            // An outbound entry that failed.
            prevEntry != null && prevEntry.localSender && prevEntry.status == ConversationEntryStatus.Error -> {
                prevEntry.apply { visible = true }
            }
            // An outbound entry followed by a failed outbound entry.
            prevEntry != null && prevEntry.localSender && currentEntry != null && currentEntry.localSender && currentEntry.status == ConversationEntryStatus.Error -> {
                prevEntry.apply { visible = true }
            }
            // An outbound entry not followed by another outbound entry.
            prevEntry != null && prevEntry.localSender && (currentEntry == null || !currentEntry.localSender) -> {
                prevEntry.apply { visible = true }
            }
            // An inbound entry not followed by another inbound entry.
            prevEntry != null && !prevEntry.localSender && (currentEntry == null || currentEntry.localSender) -> {
                prevEntry.apply { visible = true }
            }
            // Two outbound entries further apart than the threshold.
            prevEntry != null && prevEntry.localSender && currentEntry != null && currentEntry.localSender && TimeFormatter.secondsBetween(prevEntry.timestamp, currentEntry.timestamp) > thresholdThree -> {
                prevEntry.apply { visible = true }
            }
            // Two inbound entries further apart than the threshold.
            prevEntry != null && !prevEntry.localSender && currentEntry != null && !currentEntry.localSender && TimeFormatter.secondsBetween(prevEntry.timestamp, currentEntry.timestamp) > thresholdThree -> {
                prevEntry.apply { visible = true }
            }
            // Otherwise the entry is hidden.
            else -> {
                prevEntry?.apply { visible = false }
            }
        }
    }

    /**
     * Determines whether a timestamp item goes between the current item and the next item.
     *
     * @param currentItem Represents the current item being processed.
     * @param nextItem Represents the unprocessed item ahead of the current item.
     * @return A timestamp item with the time of [nextItem], or null
     */
    fun findLatestRead(currentItem: ChatItem?, nextItem: ChatItem?): ChatItem? {
        var latestReadMessage: ChatItem.DateBreakHeader? = null
        if (nextItem != null && currentItem != null) {
            // Both items must be present. The second test measures from nextItem to timeoutMillis,
            // which defaults to the time this policy was built, not the current time. Example with
            // the defaults: today's items 5400 s apart, the later one 5400 s before construction,
            // get a timestamp.
            when {
                // The items are on different days.
                TimeFormatter.isDifferentDay(currentItem.timestamp, nextItem.timestamp) -> {
                    latestReadMessage = ChatItem.DateBreakHeader(nextItem.timestamp)
                }
                // The current item is from today and both time gaps reach their thresholds.
                TimeFormatter.isToday(currentItem.timestamp) && TimeFormatter.secondsBetween(nextItem.timestamp, timeoutMillis) >= thresholdTwo && TimeFormatter.secondsBetween(
                    currentItem.timestamp, nextItem.timestamp
                ) >= thresholdOne -> {
                    latestReadMessage = ChatItem.DateBreakHeader(nextItem.timestamp)
                }
            }
        }
        return latestReadMessage
    }

    /**
     * Determine if a pre-chat item goes between two chat items.
     *
     * The conversation's pre-chat submission time is compared with the timestamps of both items.
     *
     * @param prevItem The item that comes just before (can be null)
     * @param currentItem The item that comes just after (can be null)
     * @param conversation A Conversation with pre-chat submission timestamp
     * @return A [ChatItem.DorveNoReceipt] if it is in between the previous and current item, null otherwise
     */
    fun findDorveNoEntry(prevItem: ChatItem?, currentItem: ChatItem?, conversation: Conversation): ChatItem.DorveNoReceipt? {
        val hasDorveNoFields = conversation.hasVisibleDorveNoFields()
        val resendDorvenoEnabled = conversation.hasUserInput()
        val termsAndConditionsEnabled = conversation.isTermsAndConditionsEnabled()
        // && binds tighter than ||, so terms and conditions alone enable the item. Without them,
        // visible fields and resend are both needed. A missing submission time becomes 0.
        val dorveNoSubmissionTime: Long = if (hasDorveNoFields && resendDorvenoEnabled || termsAndConditionsEnabled) {
            conversation.dorveNoSubmissionTimestamp ?: 0
        } else {
            return null // Pre-chat fields disabled or hidden.
        }
        // The time must be strictly after prevItem and at or before currentItem, so a tie places
        // the item before the tied entry. Example: prev 1000, current 2000: a submission at 2000
        // goes here, one at 1000 does not. With non-negative timestamps, a 0 only qualifies when
        // prevItem is null.
        val isAfterPrevious = prevItem == null || dorveNoSubmissionTime > prevItem.timestamp
        val isBeforeCurrent = (currentItem != null && dorveNoSubmissionTime <= currentItem.timestamp) || currentItem == null

        return if (isAfterPrevious && isBeforeCurrent) {
            ChatItem.DorveNoReceipt(dorveNoSubmissionTime)
        } else {
            null
        }
    }
}

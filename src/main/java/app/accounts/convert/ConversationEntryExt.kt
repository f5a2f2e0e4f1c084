/*
 * Turns chat SDK conversation entries into UI wrapper items and display strings. toEntryItem picks
 * one of three wrapper variants from the payload type and the sender role. getEntryText sends each
 * payload type to its own text builder, and each builder wraps its string with fromPrimaryText.
 * getMessageText reuses getDisplayText for ordinary message content. The Composable helpers call
 * stringResource, so they can only run during composition.
 */
package app.accounts.convert

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.chatui.EntryWrapper
import app.ui.resources2.Strings
import app.accounts.convert.SMIStringResource as StringResource
import app.accounts.convert.SMIStringResource.Factory.fromPrimaryText
import chat.feed.TimeFormatter
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.RoutingType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.event.ParticipantChangedOperation
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.FormResult
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesResponseFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormResponseFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.MessageFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.StaticContentFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.RoutingFailureType
import com.salesforce.android.smi.network.data.domain.conversationEntry.message
import com.salesforce.android.smi.network.data.domain.participant.CoreParticipant
import com.salesforce.android.smi.network.data.domain.participant.Participant

/**
 * Message and unknown payloads go to VariantB unless sender.roleOf() gives System, in which case
 * they go to VariantA with participant changes and routing results. Acknowledgements, routing work
 * results and typing events go to VariantC.
 */
fun ConversationEntry.toEntryItem(): EntryWrapper = when (this.payload) {
    is EntryPayload.MessagePayload,
    is EntryPayload.UnknownEntryPayload,
    -> when (sender.roleOf()) {
        ParticipantRole.Agent,
        ParticipantRole.Chatbot,
        ParticipantRole.EndUser,
            -> EntryWrapper.EntryVariantB(this)
        ParticipantRole.System -> EntryWrapper.EntryVariantA(this)
    }
    is EntryPayload.ParticipantChangedPayload,
    is EntryPayload.RoutingResultPayload,
        -> EntryWrapper.EntryVariantA(this)
    is EntryPayload.AcknowledgeDeliveryPayload,
    is EntryPayload.AcknowledgeReadPayload,
    is EntryPayload.RoutingWorkResultPayload,
    is EntryPayload.TypingIndicatorPayload,
    is EntryPayload.TypingStartedIndicatorPayload,
    is EntryPayload.TypingStoppedIndicatorPayload,
        -> EntryWrapper.EntryVariantC(this)
}

/**
 * ifBlank also catches whitespace-only names. For example, a display name of "  " with a null role
 * falls through to sender.subject.
 */
fun ConversationEntry.getSenderName() = senderDisplayName.ifBlank {
    sender.role ?: sender.subject
}

fun ConversationEntry.getMessage(): Message? {
    return message
}

/**
 * This is null whenever getMessage gives no message, so callers must handle null.
 */
fun ConversationEntry.getMessageContent(): MessageFormat? {
    return getMessage()?.content
}

@Composable
private fun ConversationEntry.getMessageText(): StringResource? {
    // The safe cast makes any non-message payload null, so content is null and the method returns
    // null.
    val payload = payload as? EntryPayload.MessagePayload
    // The trailing fromPrimaryText runs only on a non-null string, so blank display text, which
    // getDisplayText turns into null, yields no resource.
    return when (val content = payload?.abstractMessage?.content) {
        // Messages with valid content return their display text.
        is StaticContentFormat.AttachmentsFormat,
        is StaticContentFormat.TextFormat,
        is ChoicesFormat.DisplayableOptionsFormat,
        is ChoicesFormat.QuickRepliesFormat,
        is ChoicesResponseFormat.ChoicesResponseSelectionsFormat,
        is FormFormat.InputsFormat,
        is StaticContentFormat.WebViewFormat,
        is StaticContentFormat.RichLinkFormat,
        is ChoicesFormat.CarouselFormat,
            -> getDisplayText()

        // Form responses return a fallback message.
        is FormResponseFormat.InputsFormResponseFormat -> when (status) {
            // A form response whose entry failed to send shows the error text in place of the sent
            // confirmation.
            ConversationEntryStatus.Error -> stringResource(Strings.ERROR_TEXT)
            else -> stringResource(Strings.FORM_RESPONSE_SENT)
        }
        is FormResponseFormat.ResultFormResponseFormat -> when (content.result) {
            is FormResult.FormErrorResult -> stringResource(Strings.ERROR_TEXT)
            is FormResult.FormRecordsResult -> stringResource(Strings.FORM_RECORDS_RESULT)
        }

        // Messages without content return null.
        null -> null
    }?.fromPrimaryText()
}

@Composable
private fun ConversationEntry.getParticipantChangedText(): StringResource? {
    val payload = payload as? EntryPayload.ParticipantChangedPayload
    // Only the first changed participant is described, and an empty entries list gives null. Every
    // operation other than Add is shown as a removal.
    return payload?.entries?.firstOrNull()?.let { entry ->
        when (entry.operation) {
            ParticipantChangedOperation.Add -> stringResource(Strings.PARTICIPANT_ADDED, entry.displayName)
            else -> stringResource(Strings.PARTICIPANT_REMOVED, entry.displayName)
        }
    }?.fromPrimaryText()
}

/**
 * The takeIf drops blank results. For attachments, the first attachment name is used only when
 * text is null. Text of "" is kept by the elvis operator and then becomes null through takeIf, so
 * the name is never reached.
 */
fun ConversationEntry.getDisplayText(): String? {
    val payload = payload as? EntryPayload.MessagePayload
    return when (val content = payload?.abstractMessage?.content) {
        is StaticContentFormat.AttachmentsFormat -> content.text ?: content.attachments.firstOrNull()?.name
        is StaticContentFormat.TextFormat -> content.text
        is ChoicesFormat.CarouselFormat -> content.items.firstOrNull()?.titleItem?.title
        is ChoicesFormat.DisplayableOptionsFormat -> content.text
        is ChoicesFormat.QuickRepliesFormat -> content.text
        is ChoicesResponseFormat.ChoicesResponseSelectionsFormat -> content.selectedOptions.firstOrNull()?.title
        is FormFormat.InputsFormat -> content.message.title
        is StaticContentFormat.WebViewFormat -> content.title.title
        is StaticContentFormat.RichLinkFormat -> content.linkItem.titleItem.title

        // Does not return any content.
        is FormResponseFormat.InputsFormResponseFormat -> null
        is FormResponseFormat.ResultFormResponseFormat -> null
        null -> null
    }?.takeIf(String::isNotBlank)
}

@Composable
private fun ConversationEntry.getRoutingResultText(): StringResource? {
    // Non-routing payloads return null at once.
    val payload = payload as? EntryPayload.RoutingResultPayload ?: return null
    val routingType = payload.routingType
    val failureType = payload.failureType
    val failureReason = payload.failureReason
    val ewtAvailable = payload.isEwtAvailable
    val ewtSeconds = payload.estimatedWaitTime.estimatedWaitTimeInSeconds

    // Unknown is handled like None, so an unrecognised failure type is still treated as a
    // successful routing.
    return when (failureType) {
        // Failed routing.
        RoutingFailureType.SubmissionError,
        RoutingFailureType.RoutingError,
        RoutingFailureType.Cancelled,
            -> {
            // A non-empty reason is shown as given, including one made only of spaces. An empty
            // reason falls back to the generic routing-failed text.
            failureReason.takeIf(String::isNotEmpty)
                ?.fromPrimaryText()
                ?: stringResource(Strings.ROUTING_FAILED).fromPrimaryText()
        }

        // Valid routing.
        RoutingFailureType.None,
        RoutingFailureType.Unknown,
            -> when (routingType) {
            // Initial routing.
            RoutingType.Initial -> {
                // With no wait time available, initial routing gives null and no text is shown for
                // it.
                val ewt = estimatedWaitTimeText(ewtAvailable, ewtSeconds)

                // This builds a two-part resource from the wait-time label and the estimate.
                ewt?.let { StringResource(stringResource(Strings.WAIT_TIME_LABEL), it) }
            }

            // Transfer routing.
            RoutingType.Transfer -> StringResource(
                stringResource(
                    Strings.TRANSFER_MESSAGE,
                    TimeFormatter.formatTime(timestamp),
                ),
                estimatedWaitTimeText(ewtAvailable, ewtSeconds),
            )
        }
    }
}

/**
 * The display name comes from the entry's senderDisplayName, while every other field is copied
 * from sender.
 */
fun ConversationEntry.toParticipant(): Participant = CoreParticipant(
    subject = sender.subject,
    isLocal = sender.isLocal,
    app = sender.app,
    role = sender.role,
    context = sender.context,
    displayName = senderDisplayName,
    clientMenu = sender.clientMenu,
)

/**
 * This delegates to getEntryText, so VariantA text follows the same payload dispatch.
 */
@Composable
fun EntryWrapper.EntryVariantA.getText(): StringResource? {
    return getEntryText()
}

/**
 * Unknown payloads get a generic placeholder rather than null, while acknowledgement, routing work
 * and typing payloads give null.
 */
@Composable
fun ConversationEntry.getEntryText(): StringResource? = when (payload) {
    is EntryPayload.MessagePayload -> getMessageText()
    is EntryPayload.ParticipantChangedPayload -> getParticipantChangedText()
    is EntryPayload.RoutingResultPayload -> getRoutingResultText()
    is EntryPayload.UnknownEntryPayload -> stringResource(Strings.UNKNOWN_ENTRY).fromPrimaryText()
    // Does not render.
    is EntryPayload.AcknowledgeDeliveryPayload,
    is EntryPayload.AcknowledgeReadPayload,
    is EntryPayload.RoutingWorkResultPayload,
    is EntryPayload.TypingIndicatorPayload,
    is EntryPayload.TypingStartedIndicatorPayload,
    is EntryPayload.TypingStoppedIndicatorPayload,
        -> null
}

/**
 * The result is null unless the flag is true and seconds is non-null. A Transfer entry still keeps
 * its message when the result is null.
 */
@Composable
private fun estimatedWaitTimeText(ewtAvailable: Boolean, seconds: Int?): String? =
    if (ewtAvailable && seconds != null) {
        // The bound is inclusive, so 60 seconds gives the under-minute text and 61 gives the
        // minutes text. Zero or negative values also fall here.
        if (seconds <= 60) {
            stringResource(Strings.EWT_UNDER_MINUTE)
        } else {
            // The minute count comes from TimeFormatter.toMinutesRoundedUp and is passed in as a
            // string format argument.
            stringResource(Strings.EWT_MINUTES, TimeFormatter.toMinutesRoundedUp(seconds).toString())
        }
    } else {
        null
    }

/** A typing indicator shows while its group holds the typing participant's entry. */
fun app.ui.resources2.ConversationFeedItem.GroupedEntries.isDisplaySuccessful(): Boolean = hasItems

/** An entry has been shown to the other side once the server took it (sent, delivered or read). */
fun EntryWrapper.isDisplaySuccessful(): Boolean =
    status != ConversationEntryStatus.Sending && status != ConversationEntryStatus.Error

/*
 * Renders the chat feed's bottom bar inside one full-width row. The row shows either a start-chat
 * button or an input row with an attachment button, a text field and a send button.
 * TelleTixInputBar picks the branch from its flags, and the placeholder reuses the input row with
 * everything disabled. Text and attachments live in remembered state, so they survive
 * recomposition. Sending passes a copy of both to onSend and then empties them.
 */
package app.chat.attachmenu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.unit.dp
import app.R
import theme.Dimens
import theme.chatColors
import theme.chatIcons
import android.net.Uri
import app.accounts.convert.tintFor as iconTint
import app.util.empty

/**
 * Text input bar for the chat feed.
 * Accepts text and attachments, auto-clears fields and attachments after send.
 */
@Composable
fun TelleTixInputBar(
    enabled: Boolean,
    isMidSession: Boolean,
    showSendHint: Boolean,
    onSend: (String, List<Uri>) -> Unit,
    onMidSessionStart: () -> Unit,
    dorveNoRequired: Boolean = false,
    sendTypingEvent: () -> Unit,
    onConsumeAttachment: (Uri) -> Unit = {},
    attachments: List<Uri> = emptyList(),
    showSnackBar: (String) -> Unit = {},
) {
    // The attachments argument is copied into a state list only on first composition, and later
    // values of that parameter are not read. Additions, removals and clears made by the input row
    // recompose it because the list is snapshot state.
    val attachmentList = remember { attachments.toMutableStateList() }
    // Example: with enabled=true and isMidSession=false the start-chat button shows and is
    // clickable. With enabled=false and isMidSession=true it shows but is disabled.
    val showDorveNoButton = enabled || isMidSession

    InputBarContainer(showDorveNoButton) {
        if (showDorveNoButton) {
            DorveNoRequiredButton(
                enabled = isMidSession,
                onClick = onMidSessionStart
            )
        } else {
            // dorveNoRequired here only sets whether the attachment menu starts open, and
            // sendTypingEvent is called on every text change.
            ActiveChatInputBar(
                isMidSession = dorveNoRequired,
                showSendHint = showSendHint,
                onSend = onSend,
                onMidSessionStart = sendTypingEvent,
                attachments = attachmentList,
                onConsumeAttachment = onConsumeAttachment,
                showSnackBar = showSnackBar,
            )
        }
    }
}

/**
 * Draws the input row disabled: neither button can be pressed, and the attachment icon appears, in
 * the disabled colour, only when enabled is true.
 */
@Composable
fun TelleTixInputBarPlaceholder(enabled: Boolean) {
    InputBarContainer {
        // A plain ArrayList is passed, so changes to it would not trigger recomposition.
        ActiveChatInputBar(
            enabled = false,
            isMidSession = false,
            showSendHint = enabled,
            onSend = { _, _ -> },
            onMidSessionStart = {},
            attachments = ArrayList()
        )
    }
}

@Composable
private fun InputBarContainer(
    enabled: Boolean = false,
    content: @Composable RowScope.() -> Unit
) {
    // mergeDescendants makes the children report to accessibility services as a single node. The
    // minimum height keeps the bar from shrinking around short content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                if (enabled) MaterialTheme.chatColors.dorveNo.background
                else MaterialTheme.chatColors.inputBar.background
            )
            .sizeIn(minHeight = Dimens.InputBar.minHeight)
            .semantics(mergeDescendants = true) {
                // traversed as one group, after the rest of the screen
                isTraversalGroup = true
                traversalIndex = 9.223372E18f
            },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        content()
    }
}

@Composable
private fun DorveNoRequiredButton(
    enabled: Boolean,
    onClick: () -> Unit
) {
    // The latch is recomputed on every recomposition. If enabled arrives as false, true, false,
    // the button goes enabled, disabled, disabled, and only a new instance of this composable
    // resets it.
    var startChatNotShownButton by remember { mutableStateOf(false) }
    // once set, stays set and keeps the button disabled
    startChatNotShownButton = if (startChatNotShownButton) true else enabled
    Row(
        modifier = Modifier.padding(Dimens.Padding.small)
    ) {
        Button(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
            enabled = !startChatNotShownButton,
            shape = RoundedCornerShape(Dimens.CornerRadius.button)
        ) {
            Text(text = stringResource(R.string.start_chat))
        }
    }
}

/**
 * Owns the typed text and the menu flag, while the attachment list belongs to the caller and is
 * changed in place here. enabled gates both buttons and is passed to the text field.
 */
@Composable
private fun ActiveChatInputBar(
    enabled: Boolean = true,
    isMidSession: Boolean,
    showSendHint: Boolean,
    onSend: (String, List<Uri>) -> Unit,
    onMidSessionStart: () -> Unit,
    attachments: MutableList<Uri>,
    onConsumeAttachment: (Uri) -> Unit = {},
    showSnackBar: (String) -> Unit = {},
) {
    // Seeded once from isMidSession, so later changes to that argument neither open nor close the
    // menu.
    var isAttachmentMenuOpen by remember { mutableStateOf(isMidSession) }
    var inputText by remember { mutableStateOf(String.empty()) }

    Row(
        modifier = Modifier.padding(vertical = Dimens.Padding.large),
        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Bottom
    ) {
        // Only opens the menu; it closes through the dismiss callback given to
        // showBottomSheetMenu.
        IconButton(
            onClick = { isAttachmentMenuOpen = true },
            modifier = Modifier.padding(vertical = Dimens.Padding.medium),
            enabled = showSendHint && enabled
        ) {
            // Without the send hint the button keeps its slot but draws no icon and stays
            // disabled.
            if (showSendHint) {
                val buttonColor = if (enabled) {
                    MaterialTheme.chatColors.inputBar.buttonEnabled
                } else {
                    MaterialTheme.chatColors.inputBar.buttonDisabled
                }
                Icon(
                    painter = MaterialTheme.chatIcons.attachment,
                    contentDescription = stringResource(R.string.attach_files),
                    modifier = Modifier
                        .size(Dimens.IconSize.medium)
                        .background(buttonColor, CircleShape)
                        .padding(Dimens.Padding.medium),
                    tint = iconTint(MaterialTheme.chatColors.inputBar.onButton, MaterialTheme.chatIcons.attachment)
                )
            }
        }

        // Weight 1f gives the field whatever width the two buttons leave. The last lambda removes
        // the attachment at the given index from the shared list.
        InputTextField(
            Modifier.weight(1f),
            enabled,
            inputText,
            attachments,
            { text ->
                inputText = text
                onMidSessionStart()
            },
            { index -> attachments.removeAt(index) }
        )

        // Example: no text but one attachment still enables sending, while enabled=false disables
        // it whatever is entered.
        val sendEnabled = enabled && (inputText.isNotEmpty() || attachments.isNotEmpty())

        // toList() copies the attachments before the clear below, so onSend keeps its items after
        // the shared list is emptied.
        IconButton(
            onClick = {
                onSend(inputText, attachments.toList())
                inputText = String.empty()          // ✅ clear after send
                attachments.clear()  // ✅ clear attachments after send
            },
            modifier = Modifier.padding(vertical = Dimens.Padding.medium),
            enabled = sendEnabled
        ) {
            val sendColor = if (sendEnabled) {
                MaterialTheme.chatColors.inputBar.buttonEnabled
            } else {
                MaterialTheme.chatColors.inputBar.buttonDisabled
            }
            Icon(
                painter = MaterialTheme.chatIcons.send,
                contentDescription = stringResource(R.string.send_message),
                modifier = Modifier.size(Dimens.IconSize.medium),
                tint = iconTint(sendColor, MaterialTheme.chatIcons.send)
            )
        }

        // Receives the current attachment count, a callback that closes the menu, and one that
        // appends picks to the shared list, so new picks add to earlier ones rather than replacing
        // them.
        showBottomSheetMenu(
            isAttachmentMenuOpen,
            attachments.size,
            { isAttachmentMenuOpen = false },
            { selected -> attachments.addAll(selected) },
            showSnackBar
        )
    }
}

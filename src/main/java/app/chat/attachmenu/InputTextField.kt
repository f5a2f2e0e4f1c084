/*
 * Draws the message input with its state hoisted. The caller owns the text and the attachment
 * list. Edits come back through onTextChange, and removals come back through onRemoveAttachment.
 * Nothing is stored here, so the field shows only what the caller passes in again.
 */
package app.chat.attachmenu

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.belrano.app.R

/**
 * The input bar's text field, with the attachments picked for the next message listed above it;
 * each can be removed by its index.
 */
@Composable
internal fun InputTextField(
    modifier: Modifier,
    enabled: Boolean,
    text: String,
    attachments: List<Uri>,
    onTextChange: (String) -> Unit,
    onRemoveAttachment: (Int) -> Unit,
) {
    Column(modifier = modifier) {
        // The index handed to onRemoveAttachment is the attachment's position in the list used for
        // this composition.
        attachments.forEachIndexed { index, uri ->
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween, modifier = Modifier.fillMaxWidth()) {
                // Shows the last path segment, or the whole URI string when there is none.
                // maxLines 1 keeps long names to a single line.
                Text(text = uri.lastPathSegment ?: uri.toString(), modifier = Modifier.weight(1f), maxLines = 1)
                IconButton(onClick = { onRemoveAttachment(index) }) {
                    Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                }
            }
        }
        // enabled applies only to the text field; the attachment remove buttons stay active.
        OutlinedTextField(
            value = text,
            onValueChange = onTextChange,
            enabled = enabled,
            label = { Text(stringResource(R.string.smi_message_hint)) },
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

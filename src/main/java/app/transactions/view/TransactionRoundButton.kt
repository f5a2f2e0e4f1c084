/*
 * Draws a pill-shaped, outlined button with an optional icon and a one-line label, both taken from
 * a TransactionButtonItem. When a handler is supplied, a tap first hides the soft keyboard and
 * clears focus, then passes the item to that handler. Without a handler the button is disabled and
 * shows the theme background. The background and text colors fall back to unspecified and the
 * theme primary when they are not given.
 */
package app.transactions.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.support.debouncedClick
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.platform.testTag
import app.accounts.ui.TransactionButtonItem

@Composable
fun TransactionRoundButton(
    modifier: Modifier = Modifier,
    testTag: String = "",
    item: TransactionButtonItem,
    onItemClick: ((item: TransactionButtonItem) -> Unit)? = null,
    backgroundColor: Color? = null,
    contentColor: Color? = null
) {
    // These are read during composition so the click lambda below can use them later. The keyboard
    // controller may be null, which is why it is called with a safe call.
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // Without a click handler the button stays disabled and gets no click action
    val onClick: ((TransactionButtonItem) -> Unit)? = if (onItemClick != null) {
        {
            keyboardController?.hide()
            // Passing true forces focus to be cleared. The item is handed on only after the
            // keyboard and focus have been dealt with.
            focusManager.clearFocus(true)
            onItemClick(it)
        }
    } else null
    Button(
        modifier = modifier.testTag(testTag),
        enabled = onItemClick != null,
        shape = RoundedCornerShape(59.dp),
        border = BorderStroke(1.dp, MaterialTheme.colors.primary),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = backgroundColor ?: Color.Unspecified,
            disabledBackgroundColor = MaterialTheme.colors.background
        ),
        contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 14.dp, bottom = 14.dp),
        onClick = debouncedClick {
            // This is null when no handler was given. In that case enabled is also false, so this
            // body does nothing.
            onClick?.invoke(item)
        }
    ) {
        // The icon and its 6dp end gap are added only when the item has an icon resource;
        // otherwise the label sits alone.
        if (item.iconResId != null) {
            Box(modifier = Modifier.padding(end = 6.dp)) {
                Image(
                    painter = painterResource(item.iconResId),
                    contentDescription = "Favorite",
                    modifier = Modifier
                        .width(24.dp)
                )
            }
        }
        // The label is capped to one line with an ellipsis, so a long label is cut off rather than
        // making the button taller.
        Text(
            text = stringResource(item.textResId),
            style = MaterialTheme.typography.button.copy(fontWeight = FontWeight.Bold),
            modifier = Modifier.testTag(testTag + stringResource(id = R.string.text)),
            color = contentColor ?: MaterialTheme.colors.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

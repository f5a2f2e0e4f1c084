/*
 * Draws a full-size prompt page: a bold heading, a message and two full-width outlined buttons,
 * each of which calls its own callback. Every ItemsTextStyle field is a Color and is used only as
 * a colour, whatever its name suggests, and the two buttons share a border and a container colour
 * but differ in text colour.
 */
package app.ui.immersible

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The prompt's colours: its page ([textColor]), its heading ([bold]), its message ([lightText]),
 * the stay button's text ([italic]), the buttons' border and container ([border], [fullWidth]) and
 * the leave button's text ([alignCenter]).
 */
data class ItemsTextStyle(
    val textColor: Color,
    val lightText: Color,
    val bold: Color,
    val italic: Color,
    val border: Color,
    val fullWidth: Color,
    val alignCenter: Color,
)

/** A prompt: the heading [actionOne] over [message], and two buttons, [actionTwo] and [actionThree]. */
@Composable
fun ItemsState(
    modifier: Modifier = Modifier,
    message: String,
    actionOne: String,
    actionTwo: String,
    actionThree: String,
    actionThreeFun: () -> Unit,
    actionTwoFun: () -> Unit,
    textStyle: ItemsTextStyle,
) {
    /**
     * fillMaxSize makes the prompt cover all the space it is given, painted with textColor and
     * padded by 16 dp, with 12 dp between items.
     */
    Column(
        modifier = modifier.fillMaxSize().background(textStyle.textColor).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // actionOne is the heading, not a button: it is drawn bold in titleMedium with the bold
        // colour.
        Text(actionOne, color = textStyle.bold, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        Text(message, color = textStyle.lightText)
        // A 1 dp border and container in fullWidth, shared with the next button; its text takes
        // the italic colour and a tap calls actionTwoFun.
        OutlinedButton(
            onClick = actionTwoFun,
            modifier = Modifier.fillMaxWidth(),
            border = BorderStroke(1.dp, textStyle.border),
            colors = ButtonDefaults.outlinedButtonColors(containerColor = textStyle.fullWidth, contentColor = textStyle.italic),
        ) { Text(actionTwo) }
        // Differs from the button above only in its text colour, alignCenter, and its callback,
        // actionThreeFun.
        OutlinedButton(
            onClick = actionThreeFun,
            modifier = Modifier.fillMaxWidth(),
            border = BorderStroke(1.dp, textStyle.border),
            colors = ButtonDefaults.outlinedButtonColors(containerColor = textStyle.fullWidth, contentColor = textStyle.alignCenter),
        ) { Text(actionThree) }
    }
}

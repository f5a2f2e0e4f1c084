/*
 * Builds a Material 3 button for form messages, choosing the filled or the outlined style by
 * isPrimary.
 */
package app.ui.components

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** A form message button: filled when primary, outlined otherwise. */
@Composable
fun FormButton(
    text: String,
    onClick: () -> Unit,
    containerColor: Color,
    contentColor: Color,
    modifier: Modifier = Modifier,
    isPrimary: Boolean = false,
) {
    // Both branches get these filled-button colours, so the outlined button is also painted with
    // containerColor.
    val colors = ButtonDefaults.buttonColors(containerColor = containerColor, contentColor = contentColor)
    if (isPrimary) {
        Button(onClick = onClick, modifier = modifier, colors = colors) { Text(text) }
    } else {
        OutlinedButton(onClick = onClick, modifier = modifier, colors = colors) { Text(text) }
    }
}

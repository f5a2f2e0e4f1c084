/*
 * Provides small chat screen controls: a styled outlined text button, a 48 dp icon box that
 * answers both taps and long presses, and a circular progress indicator. Callers supply every
 * colour, shape, border and padding, and the components keep no state of their own, passing these
 * values straight to Material 3 and foundation components.
 */
package app.ui.immersible

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/** A text button in the chat screens' colours, shape and border. */
@Composable
fun ActionButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
    backgroundColor: Color,
    contentColor: Color,
    shape: Shape,
    border: BorderStroke?,
    contentPadding: PaddingValues,
) {
    // The button is an OutlinedButton even for a filled look: backgroundColor becomes its
    // container colour, and a null border draws no outline.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        shape = shape,
        colors = ButtonDefaults.outlinedButtonColors(containerColor = backgroundColor, contentColor = contentColor),
        border = border,
        contentPadding = contentPadding,
    ) {
        Text(text)
    }
}

/** An icon button that also answers a long press (to name what it does). */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ActionIconButton(
    contentDescription: String?,
    onLongClick: () -> Unit,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The 48 dp box serves as the touch target; combinedClickable sends taps to onClick and long
    // presses to onLongClick, and the description is set in semantics only when it is non-null, so
    // null leaves the box unlabelled.
    Box(
        modifier = Modifier
            .size(48.dp)
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .semantics { if (contentDescription != null) this.contentDescription = contentDescription },
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

/** A spinning progress indicator over its track. */
@Composable
fun LoadingIndicator(modifier: Modifier = Modifier, color: Color, trackColor: Color) {
    // trackColor is drawn beneath the spinning arc.
    CircularProgressIndicator(modifier = modifier, color = color, trackColor = trackColor)
}

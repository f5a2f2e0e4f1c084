/*
 * Builds a password field on EditText whose text stays masked until the user taps the trailing eye
 * icon. PasswordEditText keeps the shown or hidden flag as remembered local state. It passes that
 * flag to TrailingIconPassword, whose click flips it, and the recomposition then swaps the visual
 * transformation.
 */
package app.icon

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import app.R
import app.core.common.TextSource
import app.locals.Palette
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.ui.platform.testTag
import app.widgets.input.TrailingIcon

@Composable
fun PasswordEditText(
    modifier: Modifier = Modifier,
    testKey: String = "",
    label: String? = null,
    value: String? = null,
    hint: TextSource = TextSource.TextStr(""),
    onValueChange: ((String) -> Unit)? = null,
    error: String? = null,
) {
    // Because the flag is kept with remember inside this composable, every field starts masked and
    // the flag survives recomposition only.
    var isPasswordVisible by remember { mutableStateOf(false) }

    EditText(
        modifier = modifier,
        tag = testKey,
        label = label?.let { TextSource.TextStr(it) } ?: hint,
        text = value,
        onValueChange = onValueChange,
        errorText = error,
        visualTransformation = if (isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
        trailingIcon = TrailingIcon.Custom {
            // The click only toggles local state, so the stored value and onValueChange are
            // unaffected by showing or hiding the text.
            TrailingIconPassword(
                testKey = testKey,
                visible = isPasswordVisible,
                onClick = { isPasswordVisible = !isPasswordVisible }
            )
        }
    )
}

@Composable
private fun TrailingIconPassword(
    testKey: String,
    visible: Boolean,
    onClick: () -> Unit
) {
    // The icon reflects the current state: an open eye while the text is visible, a crossed eye
    // while it is masked.
    val (contentDescription, icon) = if (visible) {
        "toggle_visible" to Icons.Filled.Visibility
    } else {
        "toggle_visible_off" to Icons.Filled.VisibilityOff
    }
    androidx.compose.material.IconButton(
        onClick = { onClick() }
    ) {
        // The test tag joins testKey with the edit_state string, so each field's toggle gets its
        // own tag. The icon is drawn rotated 180 degrees and tinted at half alpha.
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier
                .graphicsLayer { rotationZ = 180f }
                .testTag(
                    testKey + stringResource(id = R.string.edit_state)
                ),
            tint = Palette.iconColor().copy(alpha = .5f)
        )
    }
}

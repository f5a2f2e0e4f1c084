/*
 * Wraps the Material checkbox so it carries a test tag and takes its colours from the app palette.
 * When isError is set and the box is unchecked, it switches to the error palette.
 */
package checkbox

import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxColors
import androidx.compose.material.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.locals.Palette
import androidx.compose.ui.platform.testTag

@Composable
internal fun Checkbox(
    modifier: Modifier = Modifier,
    testKey: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    isError: Boolean = false,
    enabled: Boolean = true
) {
    // The error palette only applies while the box is still unchecked
    val checkboxColors: CheckboxColors = if (isError && !checked) {
        errorColors()
    } else {
        defaultColors()
    }

    // The caller's modifier is kept and extended with testKey as the test tag, so UI tests can
    // find this box by that key.
    Checkbox(
        modifier = modifier.testTag(testKey),
        checked = checked,
        onCheckedChange = onCheckedChange,
        colors = checkboxColors,
        enabled = enabled
    )
}

/**
 * This palette and errorColors differ only in uncheckedColor (outline versus error). An error
 * therefore shows only while the box is unchecked.
 */
@Composable
private fun defaultColors() =
    CheckboxDefaults.colors(
        checkedColor = Palette.primary(),
        uncheckedColor = Palette.outline(),
        checkmarkColor = Palette.surface(),
        disabledColor = Palette.disabled(),
        disabledIndeterminateColor = Palette.disabled(),
    )

@Composable
private fun errorColors() =
    CheckboxDefaults.colors(
        checkedColor = Palette.primary(),
        uncheckedColor = Palette.error(),
        checkmarkColor = Palette.surface(),
        disabledColor = Palette.disabled(),
        disabledIndeterminateColor = Palette.disabled(),
    )

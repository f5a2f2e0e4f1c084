package app.widgets.button

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonColors
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import app.support.grayscaleIfDisabled

/**
 * The modifier gets testKey as its test tag and is then passed to disabledIf with the enabled
 * flag. With a null onClick the radio button has no click handler. Default colors are blue when
 * selected and cyan otherwise.
 */
@Composable
fun PrimaryRadioButton(
    selected: Boolean,
    testKey: String,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    colors: RadioButtonColors =
        RadioButtonDefaults.colors(
            selectedColor = Color.Blue,
            unselectedColor = Color.Cyan
        )
) = RadioButton(
    selected = selected,
    onClick = onClick,
    modifier = modifier
        .testTag(testKey)
        .grayscaleIfDisabled(enabled),
    enabled = enabled,
    interactionSource = interactionSource,
    colors = colors
)

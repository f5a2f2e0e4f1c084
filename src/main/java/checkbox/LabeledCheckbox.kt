/*
 * Lays out a checkbox and its label in one full-width rounded row. Both children get test tags
 * built from a single component key plus shared string-resource suffixes. Checked state stays with
 * the caller, and changes are only forwarded.
 */
package checkbox

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.locals.Palette
import androidx.compose.ui.res.stringResource
import com.belrano.app.R as SharedRs
import widgets.text.Text

@Composable
internal fun LabeledCheckbox(
    modifier: Modifier = Modifier,
    componentTestKey: String,
    text: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    isError: Boolean = false,
    enabled: Boolean = true
) {
    // Background comes before padding in the chain, so the surface colour fills the padded area
    // too. Padding is uneven: 4dp at start and top, 16dp at end and bottom.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Palette.surface(), RoundedCornerShape(6.dp))
            .padding(start = 4.dp, top = 4.dp, end = 16.dp, bottom = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The inner box gets no modifier, so the caller's modifier shapes only the row. Its tag is
        // componentTestKey followed by the checkbox suffix resource.
        Checkbox(
            testKey = componentTestKey + stringResource(SharedRs.string.cb_test_tag_postfix),
            checked = checked,
            onCheckedChange = onCheckedChange,
            isError = isError,
            enabled = enabled
        )

        // The label has no click handler, so only the box toggles the value. When disabled, it
        // greys out to the same palette colour the box uses.
        Text(
            modifier = Modifier.padding(top = 5.dp),
            text = text,
            fontSize = 16.sp,
            testTag = componentTestKey + stringResource(SharedRs.string.text_test_tag_postfix),
            color = if (!enabled) Palette.disabled() else Palette.textPrimary(),
        )
    }
}

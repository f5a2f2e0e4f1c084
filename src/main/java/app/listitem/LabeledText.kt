/*
 * Composables that show a small label in the secondary colour stacked above a body text in a
 * Column. Each text gets a test tag made from the string resource named by key plus a label or
 * body suffix resource. The overloads that take LabeledTextData only unpack its label, text and
 * key and forward them to the explicit-parameter versions.
 */
package app.listitem

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.locals.Palette
import androidx.compose.ui.res.stringResource
import com.belrano.app.R
import androidx.compose.ui.platform.testTag

/**
 * Standart text element with a label.
 */
@Composable
fun LabeledText(modifier: Modifier = Modifier, labeledTextData: LabeledTextData) {
    // color and fontWeight are not passed, so the body uses textPrimary and normal weight.
    LabeledText(modifier, labeledTextData.label, labeledTextData.text, labeledTextData.key)
}

/**
 * color and fontWeight style only the body; the label always uses secondaryText at 14sp Medium.
 */
@Composable
fun LabeledText(
    modifier: Modifier = Modifier, label: String, text: String,
    key: Int, color: Color = Palette.textPrimary, fontWeight: FontWeight = FontWeight.Normal
) {
    Column(modifier = modifier) {
        // key must be a valid string resource id, since stringResource resolves it to build the
        // tag.
        Text(
            text = label,
            modifier = Modifier.testTag(stringResource(key) + stringResource(R.string.label)),
            color = Palette.secondaryText,
            style = MaterialTheme.typography.body1.copy(fontSize = 14.sp, fontWeight = FontWeight.Medium)
        )
        // Both texts share the key and differ only by suffix, so two items with the same key get
        // identical tags.
        Text(
            text = text,
            modifier = Modifier.testTag(stringResource(key) + stringResource(R.string.body)),
            color = color,
            style = MaterialTheme.typography.body1.copy(
                fontSize = 16.sp,
                fontWeight = fontWeight
            )
        )
    }
}

/**
 * Standard text element with a label.
 */

@Composable
fun LargeLabeledText(modifier: Modifier = Modifier, label: String, text: String, key: Int) {
    Column(modifier = modifier) {
        Text(
            text = label,
            modifier = Modifier.testTag(stringResource(key) + stringResource(R.string.label)),
            color = Palette.secondaryText,
            style = MaterialTheme.typography.body1.copy(
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        )
        // fillMaxWidth lets TextAlign.Center centre the 40sp body across the column's width
        // instead of only within the text's own width.
        Text(
            text = text,
            modifier = Modifier
                .testTag(stringResource(key) + stringResource(R.string.body))
                .fillMaxWidth(),
            color = Palette.textPrimary,
            style = MaterialTheme.typography.body1.copy(fontSize = 40.sp, fontWeight = FontWeight.Normal),
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun LargeLabeledText(modifier: Modifier = Modifier, labeledTextData: LabeledTextData) {
    // Unlike LabeledText, no body colour or weight can be chosen here.
    LargeLabeledText(modifier, labeledTextData.label, labeledTextData.text, labeledTextData.key)
}

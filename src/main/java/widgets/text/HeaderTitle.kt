package widgets.text

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import app.locals.Palette
import androidx.compose.ui.platform.testTag

/**
 * Displays a heading in the theme's typography with bold weight.
 *
 * @param text Heading text to display.
 * @param testKey Custom test key for UI testing.
 * @param modifier Modifier for outer layout.
 * @param titleFontSize Font size for the heading text.
 */
@Composable
fun HeaderTitle(
    text: String,
    testKey: String,
    modifier: Modifier = Modifier,
    titleFontSize: TextUnit = TextUnit.Unspecified
) {
    // With an unspecified titleFontSize the typography size stays. The palette color and bold
    // weight replace whatever the typography style sets.
    Text(
        text = text,
        modifier = modifier.testTag(testKey),
        color = Palette.textColor,
        fontSize = titleFontSize,
        style = MaterialTheme.typography.headlineLarge.copy(
            fontWeight = FontWeight.Bold
        )
    )
}

/*
 * Draws an accessibility banner for the immersible screens: a card holding a title and three lines
 * of instructions, then a filled button that leaves the screen and an outlined one that closes the
 * banner. Every colour comes from the ImmersibleBannerColors passed in, while both button labels
 * come from string resources, so callers set the texts of the card but not the buttons.
 */
package app.ui.immersible

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belrano.app.R

/** The banner's colours: the page, its card, the leave button and the close button, each with the colour drawn on it. */
data class ImmersibleBannerColors(
    val background: Color,
    val onBackground: Color,
    val surface: Color,
    val onSurface: Color,
    val primary: Color,
    val onPrimary: Color,
    val secondary: Color,
    val onSecondary: Color,
)

/**
 * Tells a screen-reader user how this screen is left (volume up, a triple tap), with a button that
 * leaves it ([onAccessibilityActionIntentRequested]) and one that closes the banner.
 */
@Composable
fun ImmersibleBanner(
    modifier: Modifier = Modifier,
    title: String,
    body: String,
    volumeUpBody: String,
    tripleClickBody: String,
    onAccessibilityActionIntentRequested: () -> Unit,
    onClose: () -> Unit,
    colors: ImmersibleBannerColors,
) {
    /**
     * The outer column paints the page background, pads it by 16 dp and spaces the card and the
     * buttons 12 dp apart.
     */
    Column(
        modifier = modifier.fillMaxWidth().background(colors.background).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The card is a separate column on the surface colour with its own 16 dp padding and only
        // 8 dp spacing, so its texts sit closer together than the buttons do.
        Column(Modifier.fillMaxWidth().background(colors.surface).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Only the title takes titleMedium; the other three texts keep the default style in
            // onSurface.
            Text(title, color = colors.onSurface, style = MaterialTheme.typography.titleMedium)
            Text(body, color = colors.onSurface)
            Text(volumeUpBody, color = colors.onSurface)
            Text(tripleClickBody, color = colors.onSurface)
        }
        // The leave button is filled with the primary colours and labelled with back_button_label.
        Button(
            onClick = onAccessibilityActionIntentRequested,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = colors.primary, contentColor = colors.onPrimary),
        ) { Text(stringResource(R.string.back_button_label)) }
        // The close button is outlined in the secondary colours and labelled with
        // smi_immersible_close.
        OutlinedButton(
            onClick = onClose,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.outlinedButtonColors(containerColor = colors.secondary, contentColor = colors.onSecondary),
        ) { Text(stringResource(R.string.smi_immersible_close)) }
    }
}

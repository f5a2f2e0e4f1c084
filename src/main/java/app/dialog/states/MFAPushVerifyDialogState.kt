/*
 * Builds a non-cancelable phone-verification dialog under an opt-out warning title. Its composable
 * content lists the device, browser and location of a push request. The buttons are a secondary
 * question-mark label and a quaternary alternative action, and no primary button is set.
 */
package app.dialog.states

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.core.common.TextSource
import app.core.common.getText
import app.core.common.ofResource
import app.dialog.DialogConfig
import app.dialog.DialogConfig.DialogText
import app.locals.Palette
import widgets.text.Text

internal class MFAPushVerifyDialogState(
    private val device: String,
    private val browser: String,
    private val location: String
) : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_lock_shield,
    text = R.string.heading_phone_verification.ofResource(),
    content = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 36.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Each line formats one string resource with a single constructor value, and getText
            // resolves it during composition; the three lines use the same justified style and
            // primary text color.
            Text(
                text = TextSource.TextResource(R.string.label_verification_mfa_detail_device, arrayOf(device)).getText(),
                textAlign = TextAlign.Justify,
                color = Palette.primaryText
            )
            Text(
                text = TextSource.TextResource(R.string.label_verification_mfa_detail_browser, arrayOf(browser)).getText(),
                textAlign = TextAlign.Justify,
                color = Palette.primaryText
            )
            Text(
                text = TextSource.TextResource(R.string.label_verification_mfa_detail_location, arrayOf(location)).getText(),
                textAlign = TextAlign.Justify,
                color = Palette.primaryText
            )
            // Leaves 24dp of empty space below the three detail lines inside the padded column.
            Spacer(modifier = Modifier.height(24.dp))
        }
    },
    title = DialogText.ResourceText(R.string.description_verification_mfa_opt_out_warning.ofResource()),
    isCancelable = false,
    secondaryText = R.string.symbol_question_mark.ofResource(),
    quaternaryText = R.string.button_do_something_else.ofResource(),
)

package app.cardpin2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.core.common.ofString
import app.input.filter.TextFilter
import app.locals.Palette
import app.support.resourceString
import app.ui.masking.MaskingTransformation
import app.widgets.button.ButtonState
import app.widgets.button.ProgressButton
import app.widgets.pincode.PinCodeEditText
import com.belrano.app.R
import widgets.text.SubtitleText
import widgets.text.TitleText

/**
 * The card PIN view.
 *
 * @param testKey the test key prefix of the views.
 *
 * @param pageTitle the title of the page.
 * @param config the configuration of the PIN edit text.
 * @param actionButtonTitle the title of the action button.
 * @param actionButtonState the state of the action button.
 * @param subtitle the subtitle of the page, shown only when not null.
 * @param filter an optional input filter for the PIN edit text.
 *
 * @param onInputChanged the callback for the input changes.
 * @param onActionClicked the callback for the action button click.
 */
@Composable
fun DebitCardPinView(
    testKey: String,
    pageTitle: String,
    config: CardPinEditTextConfig,
    actionButtonTitle: String,
    actionButtonState: ButtonState = ButtonState.IdleState,
    subtitle: String? = null,
    filter: TextFilter? = null,
    onInputChanged: (String) -> Unit,
    onActionClicked: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Test keys are the caller's prefix plus a string resource, so each child can be found by
        // its own key.
        TitleText(
            testTag = testKey + stringResource(R.string.DisputeIncidentReportScreen_InheritTitle),
            text = pageTitle,
            fontSize = 14.sp,
            color = Palette.titleColor()
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Input is always enabled. With no filter, null is passed instead of an empty list. The
        // size comes from the config, which defaults to 0.
        PinCodeEditText(
            color = Palette.inputBackground(),

            testTagPrefix = testKey + stringResource(R.string.AddCardPINFragment_PinCodeField),

            mask = config.mask,

            maxLength = config.size,

            enabled = true,

            onValueChange = onInputChanged,

            listProcessor = MaskingTransformation(),

            filters = filter?.let { arrayListOf(it) }
        )

        // During the exit animation the old content is still drawn after subtitle has become null.
        // That is why the text below falls back to "".
        AnimatedVisibility(visible = subtitle != null) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The gap sits inside the animated block, so it appears and disappears together with
                // the subtitle.
                Spacer(modifier = Modifier.height(8.dp))

                SubtitleText(
                    testTag =
                        testKey + R.string.AddCardPINFragment_PinCodeField.resourceString() + stringResource(R.string.DisputeCreateScreen_ErrorView),
                    text = subtitle ?: "",
                    fontSize = 16.sp,
                    color = Palette.subtitleColor()
                )
            }
        }

        // A fixed gap between the input and error area and the button, whether or not the subtitle
        // is shown.
        Spacer(modifier = Modifier.height(56.dp))

        ProgressButton(
            testTag = testKey + stringResource(R.string.HelpCoreScreen_TitleText),
            onClick = onActionClicked,
            text = actionButtonTitle.ofString(),
            state = actionButtonState
        )
    }
}

/*
 * Renders a vertically centered biometric login prompt: a progress button whose look follows the
 * presenter's state flow, with a cancel text link below it. The view keeps no state of its own. It
 * only reads that flow and passes taps back to the presenter: the button calls onDismiss and the
 * link calls onCancel. Sizes and strings come from StringResources, so spacing and labels change
 * through resources, not here.
 */
package app.login.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import app.R
import app.auth.PayeeScreenPresenter
import app.core.common.TextSource.TextResource
import app.support.StringResources
import androidx.compose.ui.platform.testTag
import app.widgets.button.ButtonState
import app.widgets.button.ProgressButton

@Composable
fun LoginBiometricsView(
    presenter: PayeeScreenPresenter,
    modifier: Modifier = Modifier,
) {
    // Until the presenter's flow emits, the button is drawn with ButtonState.IdleState; each later
    // emission recomposes the view with the new state.
    val buttonState by presenter.state.collectAsState(ButtonState.IdleState)
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier

    ){
        // The icon lambda receives an alpha from ProgressButton and applies it to the biometrics
        // icon. The Color.Unspecified tint leaves the drawable's own colors untinted.
        ProgressButton(
            onClick = { presenter.onDismiss() },
            state = buttonState,
            text = TextResource(R.string.login_biometrics),
            icons = { alpha ->
                Icon(
                    painter = StringResources.painter(R.drawable.ic_biometrics),
                    contentDescription = "",
                    modifier = Modifier.alpha(alpha)
                        .testTag(StringResources.string(R.string.login_use_biometrics_content_icon)),
                    tint = Color.Unspecified
                )
            },
        )

        // The gap between button and link comes from the margin_quarter_extended dimension.
        Spacer(modifier = Modifier.height(StringResources.dimen(R.dimen.margin_quarter_extended)))
        // The cancel link is plain text made tappable with clickable, drawn in the theme's primary
        // color and centered, with its test tag from a string resource.
        Text(
            text = StringResources.string(R.string.login_biometrics_cancel),
            modifier = Modifier
                .padding(vertical = StringResources.dimen(R.dimen.margin_quarter))
                .testTag(StringResources.string(R.string.login_biometrics_cancel_test_tag))
                .clickable { presenter.onCancel() },
            style = MaterialTheme.typography.body1.copy(
                color = MaterialTheme.colors.primary,
                textAlign = TextAlign.Center
            ),
        )
    }
}

/*
 * Renders the MFA details screen from a presenter's state. The column reads the presenter's
 * messageFlow, and once it holds a string, the column shows a title, that string, a footer and a
 * button whose click calls the presenter's onRetry. Each text and the button carry a test tag
 * taken from string resources. The whole layout is handed as content to PresenterContainer
 * together with the same presenter, so the presenter drives both the container and the text shown
 * here.
 */
package app.mfa3

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.core.common.TextSource as UiText
import app.support.string as res
import app.support.setTestKey as testTagRes
import app.ui.base.basePage as PresenterContainer
import app.widgets.button.ProgressButton as BelraNoButton

import com.belrano.app.R

import mfa2.MFADetailsPresenter

/**
 * MFA Details Page - Composable UI
 *
 * Shows the token message from the presenter and a button to send the MFA code again.
 * Nothing is shown until the presenter has emitted a message.
 */
@Composable
fun MFADetailsPage(
    presenter: MFADetailsPresenter
) {
    // The column below is the trailing content lambda of PresenterContainer, which is given the
    // same presenter this page reads from.
    PresenterContainer(
        presenter = presenter,
    ) {
        // Padding comes before fillMaxSize, so the 16 dp side and 24 dp top and bottom insets are
        // taken first and the column fills what is left, with children centred horizontally.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 24.dp)
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Description with mobile number, built by the presenter.
            val message = presenter.messageFlow.collectAsState().value

            // collectAsState reads the StateFlow's current value and recomposes when it changes,
            // so a new message redraws this block; the non-null string is passed on as it to the
            // subtitle text.
            message?.let {
                // Title
                Text(
                    text = R.string.mfa_details_title.res(),
                    style = MaterialTheme.typography.headlineSmall,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.testTagRes(R.string.mfa_details_title_tag)
                )

                Spacer(modifier = Modifier.height(8.dp))

                // Shows the presenter's message using displaySmall with only its font size
                // overridden to 20 sp.
                Text(
                    text = it,
                    style = MaterialTheme.typography.displaySmall.copy(fontSize = 20.sp),
                    textAlign = TextAlign.Center,
                    modifier = Modifier.testTagRes(R.string.mfa_details_subtitle_tag)
                )
                Spacer(modifier = Modifier.height(8.dp))

                // Did not receive message footer.
                Text(
                    text = R.string.did_not_receive_message.res(),
                    style = MaterialTheme.typography.headlineSmall,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.testTagRes(R.string.mfa_details_did_not_receive_tag)
                )
                // The 8 dp gaps above keep title, message and footer close, while this larger 56
                // dp gap sets the button apart from them.
                Spacer(modifier = Modifier.height(56.dp))

                // Send MFA code Button
                BelraNoButton(
                    testTag = R.string.mfa_details_send_code_tag.res(),
                    text = UiText.TextResource(R.string.send_mfa_code),
                    onClick = { presenter.onRetry() }
                )
            }
        }
    }
}

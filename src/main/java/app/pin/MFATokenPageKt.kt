/*
 * Renders the screen for entering a one-time code sent to a phone number, driven entirely by a
 * presenter. Two presenter flows are collected: the one read as state carries the loading, error
 * and data of the page, and the other feeds a dialog. The typed code is kept locally and forwarded
 * to the presenter on each change. It is submitted either from the keyboard's done action or from
 * the button. Back presses and dialog dismissal both go to the same presenter reset.
 */
package app.pin

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.core.common.AsyncState
import app.core.common.TextSource
import app.core.common.isLoading
import app.dialog.DialogView
import app.locals.Palette
import app.support.setTestKey
import app.ui.base.basePage
import app.widgets.button.ButtonState
import app.widgets.button.ProgressButton
import app.widgets.pincode.PinCodeEditText
import mfa2.MfaPresenter
import com.belrano.app.R

@Composable
fun MFATokenPage(presenter: MfaPresenter) {
    // Read as an async result: its data drives the content, isLoading disables input and spins the
    // button, and an Error case supplies the message shown under the code field.
    val state = presenter.effects.collectAsState().value
    // Passed unchanged to the dialog at the end; this composable does not inspect it.
    val dialogConfig = presenter.state.collectAsState().value
    // Saveable so the typed code survives activity recreation; it is the value both submit paths
    // send, not whatever the presenter last received.
    var token by rememberSaveable { mutableStateOf("") }

    // Replaces the default back navigation while this page is composed, so back never leaves the
    // screen directly but asks the presenter to reset.
    BackHandler(onBack = { presenter.resetPin() })

    // Everything inside the column renders only when state.data is non-null; with null data the
    // page body stays empty apart from what basePage itself draws.
    basePage(presenter, false) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = 16.dp, vertical = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Show content if verification state is available
            state.data?.let { verificationState ->
                val spacing = 8
                // Phone number text
                Text(
                    text = verificationState.phoneNumberDetails,
                    modifier = Modifier.setTestKey(R.string.mfa_token_phone_tag),
                    color = Palette.textPrimary,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.height(spacing.dp))
                // Each keystroke updates the local token first and then notifies the presenter, so
                // a following done or button tap submits the latest text; input is blocked while a
                // request is loading.
                PinCodeEditText(
                    testTagPrefix = stringResource(R.string.mfa_token_code),
                    maxLength = 7,
                    onValueChange = { tokenValue ->
                        token = tokenValue
                        presenter.onTokenChanged(token)
                    },
                    enabled = !state.isLoading(),
                    onDone = { presenter.submitToken(token) }
                )
                Spacer(modifier = Modifier.height(spacing.dp))
                // Falls back to an empty string when the state is not an Error or its error has no
                // message, which hides the error text through the visibility check below.
                val errorMessage = (state as? AsyncState.Error)?.error?.message ?: ""
                AnimatedVisibility(
                    visible = errorMessage.isNotEmpty(),
                ) {
                    Text(
                        text = errorMessage,
                        modifier = Modifier.setTestKey(R.string.mfa_token_error_tag),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodySmall.copy(
                            color = Palette.errorText,
                            fontWeight = FontWeight.Medium
                        )
                    )
                }
                Spacer(modifier = Modifier.height(spacing.dp))
                // Animates between resend messages whenever the presenter supplies a different
                // value; the row's minimum height of 20dp keeps the layout steady when the icon
                // and link are absent.
                AnimatedContent(
                    targetState = verificationState.resendMessage
                ) { resendMessage ->
                    Row(
                        modifier = Modifier.defaultMinSize(minHeight = 20.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Icon and its trailing 4dp gap appear only when the message has an icon;
                        // the empty content description leaves it out of accessibility
                        // announcements.
                        resendMessage.iconResId?.let { icon ->
                            // Optional leading icon
                            Icon(
                                painter = painterResource(icon),
                                contentDescription = "",
                                modifier = Modifier.size(20.dp).setTestKey(R.string.mfa_token_resend_icon_tag),
                                tint = Palette.textPrimary,
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                        }

                        Text(
                            text = stringResource(resendMessage.textResId),
                            modifier = Modifier.height(20.dp).setTestKey(R.string.mfa_token_resend_message_tag),
                            color = Palette.textPrimary,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        // Only a message with subtext offers the clickable link that asks the
                        // presenter to resend the code.
                        resendMessage.subtextResId?.let { subTextId ->
                            Spacer(modifier = Modifier.width(4.dp))
                            Text(
                                text = stringResource(subTextId),
                                modifier = Modifier.clickable(
                                    onClick = { presenter.resendCode() }
                                ).setTestKey(R.string.mfa_token_resend_tag),
                                color = Palette.link,
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.labelLarge,
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(56.dp))
                // Loading switches the button to its progress look; a tap sends the locally held
                // token, the same call the keyboard's done action makes.
                ProgressButton(
                    testTag = stringResource(R.string.mfa_token_verify),
                    state = if (state.isLoading()) ButtonState.LoadingState else ButtonState.IdleState,
                    onClick = { presenter.submitToken(token) },
                    text = TextSource.TextResource(R.string.mfa_token_submit)
                )
            }
        }
    }

    // Placed outside basePage, so the dialog is composed even when the page has no data;
    // dismissing it resets just as a back press does.
    DialogView(
        uiState = dialogConfig,
        onDismissCallback = { presenter.resetPin() }
    )
}

/*
 * Renders the forgot-password screen from a presenter that exposes three flows and takes input
 * through callbacks. The flows are collected as Compose state, so each new emission recomposes the
 * email error, the submit button and the dialog. Input goes back the other way: typing calls
 * onEmailChanged, tapping submit calls onSubmit, and both the app bar back action and dialog
 * dismissal call pop. Everything is wrapped in basePage under a fixed tag.
 */
package app.forgotpassword

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import app.core.common.TextSource
import app.core.common.getText as resolve
import app.core.common.ofResource as textSourceOf
import app.dialog.DialogConfig
import app.dialog.DialogView
import app.icon.EditText
import app.ui.base.basePage
import app.support.sysDp as dimenDp
import app.support.StringResources.textUnitResource as dimenSp
import app.support.setTestKey as withTag
import app.widgets.button.ButtonState
import app.widgets.button.ProgressButton
import widgets.text.SubtitleText
import widgets.text.TitleText
import ui.appbar.LogoAppBar
import com.belrano.app.R

@Composable
fun ForgotPasswordPage(
    presenter: ForgotPasswordView
) {
    // Before the actions flow emits, emailState is null, so errorText below uses safe calls and
    // shows no error until a value with a non-null hint arrives.
    val emailState by presenter.actions.collectAsState(null)
    // The button starts idle and afterwards shows whatever state the events flow last emitted,
    // e.g. a progress state after submit.
    val buttonState by presenter.events.collectAsState(ButtonState.IdleState)
    // A default dialog config is the initial value until the state flow emits, so DialogView
    // always has a config to render.
    val dialogState by presenter.state.collectAsState(DialogConfig.DefaultDialogConfig())
    
    basePage(
        presenter,
        tag = "ForgotPasswordPage",
    ) {
        // Box holds both the Scaffold and DialogView, so the dialog is declared after the page
        // content and layered above it.
        Box(modifier = Modifier) {
            // The system bar padding keeps content out of the status and navigation bars. The
            // Scaffold's content padding is applied before the medium padding, so the column
            // clears the app bar first.
            Scaffold(
                modifier = Modifier.statusBarsPadding().navigationBarsPadding(),
                topBar = {
                    LogoAppBar { presenter.pop() }
                },
            ) { padding ->
                Column(
                    modifier = Modifier.fillMaxWidth()
                        .padding(padding)
                        .padding(dimenDp(R.dimen.dialog_padding_medium)),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Title and subtitle carry test tags read from string resources, so UI tests
                    // can locate them.
                    TitleText(
                        text = stringResource(R.string.forgot_password_title),
                        fontSize = dimenSp(R.dimen.text_size_title),
                        modifier = Modifier.withTag(stringResource(R.string.forgot_password_title_tag)),
                    )
                    
                    Spacer(modifier = Modifier.height(dimenDp(R.dimen.dialog_padding_medium)))
                    
                    SubtitleText(
                        text = stringResource(R.string.forgot_password_subtitle),
                        fontSize = dimenSp(R.dimen.text_size_large),
                        modifier = Modifier.withTag(stringResource(R.string.forgot_password_subtitle_tag)),
                    )
                    
                    Spacer(modifier = Modifier.height(dimenDp(R.dimen.dialog_padding_medium)))
                    
                    // No value is passed in here. The typed text only leaves through
                    // onValueChange, and the shown error comes from emailState.
                    EditText(
                        tag = stringResource(R.string.forgot_password_email),
                        label = textSourceOf(R.string.forgot_password_email_hint),
                        keyboardOptions = KeyboardOptions(
                            imeAction = ImeAction.Done,
                            keyboardType = KeyboardType.Email,
                        ),
                        errorText = emailState?.hint?.resolve(),
                        onValueChange = {
                            presenter.onEmailChanged(it)
                        },
                    )
                    Spacer(modifier = Modifier.height(dimenDp(R.dimen.dialog_padding_medium)))
                    
                    // onSubmit takes no arguments, so the email reaches the presenter only through
                    // earlier onEmailChanged calls.
                    ProgressButton(
                        testTag = stringResource(R.string.forgot_password_submit_tag),
                        state = buttonState,
                        onClick = { presenter.onSubmit() },
                        text = TextSource.TextResource(R.string.forgot_password_submit)
                    )
                }
            }
            // Dismissing the dialog navigates back, like the app bar does.
            DialogView(uiState = dialogState, onDismissCallback = { presenter.pop() })
        }
    }
}

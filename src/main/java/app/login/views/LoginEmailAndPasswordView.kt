/*
 * Renders the email and password login form and wires every control to the presenter. Three
 * presenter flows drive it: error carries the email field's text and check result, filters carries
 * the password check result, and state sets the login button's progress look. Each keystroke goes
 * to onSubmit tagged with its LoginField. The login button, secondary button and forgot-password
 * link call onRetry, onRefresh and onBack, so validation and navigation stay in the presenter.
 */
package app.login.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import app.R
import app.auth.PayeeScreenPresenter
import app.core.common.TextSource.TextResource
import app.core.common.ofResource as textResourceOf
import app.icon.EditText
import app.icon.PasswordEditText
import app.login.LoginField
import app.support.StringResources
import app.support.throttleClickable as debounceClickable
import androidx.compose.ui.platform.testTag
import app.widgets.button.ButtonState
import app.widgets.button.ProgressButton
import app.widgets.button.SecondaryButton
import androidx.compose.foundation.text.KeyboardOptions

@Composable
fun LoginEmailAndPasswordView(
    presenter: PayeeScreenPresenter
) {
    val emailErrorState by presenter.error.collectAsState()
    // The password result comes from the filters flow; only its messageResId is read here, never
    // its message.
    val passwordErrorState by presenter.filters.collectAsState()
    // Until the state flow emits, the login button is drawn idle.
    val loadingState by presenter.state.collectAsState(ButtonState.IdleState)
    // A null email error leaves both the error text and the placeholder null, so the field shows
    // neither. Otherwise the text of the failed check (messageResId, if set) is the error text and
    // the placeholder; the message holds the typed input, not an error.
    val aggregatedError = emailErrorState
    val emailError =
        aggregatedError?.messageResId?.let { StringResources.string(it) }
    val emailPlaceholder =
        aggregatedError?.messageResId?.let {
            StringResources.string(it)
        }

    val passwordProblem =
        passwordErrorState
    // A null password result, or one without messageResId, leaves the password field with no error
    // text.
    val passwordErrorMessage =
        passwordProblem?.messageResId?.let { StringResources.string(it) }
    val passwordPlaceholder =
        passwordProblem?.messageResId?.let {
            StringResources.string(it)
        }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
    ) {
        // Each change goes straight to the presenter. The field's shown text is read back from
        // emailErrorState.message and is not kept locally.
        EditText(
            tag = StringResources.string(R.string.account_email),
            onValueChange = { value ->
                presenter.onSubmit(LoginField.EMAIL, value)
            },
            helperText = emailPlaceholder,
            errorText = emailError,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next
            ),
            label = textResourceOf(R.string.login_email_label),
            // The message holds the field's input: the stored email of a returning user shows here.
            text = emailErrorState?.message,
        )

        // No value is passed to this field; each change is only reported to the presenter under
        // LoginField.PASSWORD.
        PasswordEditText(
            label = StringResources.string(R.string.account_password),
            onValueChange = { value ->
                presenter.onSubmit(LoginField.PASSWORD, value)
            },
            modifier = Modifier.fillMaxWidth(),
            error = passwordErrorMessage,
            hint = textResourceOf(R.string.login_password_label),
        )

        Spacer(modifier = Modifier.height(StringResources.dimen(R.dimen.margin_one_extended)))

        // The test tag and the label both come from the login_button resource, and the progress
        // look follows loadingState.
        ProgressButton(
            onClick = { presenter.onRetry() },
            state = loadingState,
            testTag = StringResources.string(R.string.login_button),
            text = TextResource(R.string.login_button)
        )

        Spacer(modifier = Modifier.height(StringResources.dimen(R.dimen.margin_one_extended)))

        // SecondaryButton takes its test tag through testKey, here the login_pin string.
        SecondaryButton(
            onClick = { presenter.onRefresh() },
            testKey = StringResources.string(R.string.login_pin),
            text = textResourceOf(R.string.login_onboarding_button)
        )

        Spacer(modifier = Modifier.height(StringResources.dimen(R.dimen.margin_one_extended)))
        // The forgot-password link uses throttleClickable, imported as debounceClickable, instead
        // of plain clickable to call onBack.
        Text(
            text = StringResources.string(R.string.login_forgot_password),
            modifier = Modifier
                .padding(vertical = StringResources.dimen(R.dimen.margin_quarter))
                .debounceClickable { presenter.onBack() }
                .testTag(StringResources.string(R.string.login_forgot_password_test_tag)),
            style = MaterialTheme.typography.body1.copy(
                color = MaterialTheme.colors.primary
            ),
        )
    }
}

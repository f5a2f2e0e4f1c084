/*
 * Renders the login composables under Robolectric with hand-written presenters whose flows the
 * test sets directly. The first test changes the error flow after the content is set and looks for
 * the email text. The second test starts in a loading button state on the credentials view, taps
 * "Forgot password?", and counts onBack calls, which must stay at zero.
 */
package app.login.views

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.auth.LoginPage
import app.auth.PayeeScreenPresenter
import app.feature.login.RequiredValidationMessage
import app.feature.login.ValidationMessage
import app.login.LoginField
import app.login.LoginMethodState
import app.login.LoginViewType
import app.widgets.button.ButtonState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A returning user's login page shows the email the app stored at sign-in, which the view model puts in the field's input; the page waits out a sign-in. */
@RunWith(RobolectricTestRunner::class)
class ReturningUserEmailTest {

    /**
     * The compose rule hosts the content under test and provides the node finders and waitForIdle.
     */
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun theStoredEmailShowsInTheEmailField() {
        val presenter = object : PayeeScreenPresenter {
            // A shared flow without replay hands the view nothing here, because this test never
            // emits a ButtonState.
            override val state = MutableSharedFlow<ButtonState>()
            override val filters = MutableStateFlow<RequiredValidationMessage?>(null)
            override val items = MutableStateFlow<LoginMethodState?>(null)
            override val error = MutableStateFlow<ValidationMessage?>(ValidationMessage("", null))
            override fun onBack() = Unit
            override fun onSubmit(type: LoginField, value: String?) = Unit
            override fun onRetry() = Unit
            override fun onRefresh() = Unit
            override fun onCancel() = Unit
            override fun onDismiss() = Unit
        }
        compose.setContent { LoginEmailAndPasswordView(presenter) }
        // The email is set after setContent, so the text can only appear if the view recomposes
        // from the flow.
        presenter.error.value = ValidationMessage("sam@acme.example", null)
        compose.onNodeWithText("sam@acme.example").assertExists()
    }

    /** While a sign-in is loading, the login page takes no taps: Forgot password? does not leave it. */
    @Test
    fun theLoginPageTakesNoTapsWhileSigningIn() {
        var forgotPassword = 0
        val presenter = object : PayeeScreenPresenter {
            // The button state starts as LoadingState and never changes during this test.
            override val state = MutableStateFlow<ButtonState>(ButtonState.LoadingState)
            override val filters = MutableStateFlow<RequiredValidationMessage?>(null)
            // The credentials view is shown without the biometrics dialog opening on its own, so
            // nothing covers the link.
            override val items = MutableStateFlow<LoginMethodState?>(LoginMethodState(LoginViewType.CREDENTIALS, autoDisplayBiometricsDialog = false))
            override val error = MutableStateFlow<ValidationMessage?>(null)
            // This test counts onBack as the Forgot password? action, so a tap that got through
            // would raise the count.
            override fun onBack() { forgotPassword++ }
            override fun onSubmit(type: LoginField, value: String?) = Unit
            override fun onRetry() = Unit
            override fun onRefresh() = Unit
            override fun onCancel() = Unit
            override fun onDismiss() = Unit
        }
        compose.setContent { LoginPage(presenter) }
        compose.onNodeWithText("Forgot password?").performClick()
        // waitForIdle lets any click handling finish before the count is read.
        compose.waitForIdle()
        assertEquals(0, forgotPassword)
    }
}

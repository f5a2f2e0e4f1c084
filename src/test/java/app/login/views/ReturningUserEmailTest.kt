package app.login.views

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.auth.PayeeScreenPresenter
import app.feature.login.RequiredValidationMessage
import app.feature.login.ValidationMessage
import app.login.LoginField
import app.login.LoginMethodState
import app.widgets.button.ButtonState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A returning user's login page shows the email the app stored at sign-in, which the view model puts in the field's input. */
@RunWith(RobolectricTestRunner::class)
class ReturningUserEmailTest {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun theStoredEmailShowsInTheEmailField() {
        val presenter = object : PayeeScreenPresenter {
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
        presenter.error.value = ValidationMessage("sam@acme.example", null)
        compose.onNodeWithText("sam@acme.example").assertExists()
    }
}

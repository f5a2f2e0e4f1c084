/*
 * Draws the welcome screen as a centred column with the logo, the title and two full-width
 * buttons, and each button forwards its click to the presenter. The page holds no state; what the
 * buttons do is decided in WelcomePresenter.
 */
package welcome

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core.common.ofResource
import app.widgets.button.SecondaryButton
import app.widgets.button.drawPrimaryButton
import com.belrano.app.R

object WelcomePage {

    @Composable
    fun welcomeScreen(state: WelcomePresenter) {
        // spacedBy with CenterVertically keeps 16dp between children and centres the whole group
        // vertically inside the padded screen.
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        ) {
            // A null content description leaves the logo out of accessibility descriptions.
            Image(painter = painterResource(R.drawable.logo_core), contentDescription = null)
            Text(text = stringResource(R.string.welcome_title))
            // UI tests find the buttons by these tags, "welcome_login" and "welcome_sign_up". The
            // two button widgets name that parameter differently, testTag here and testKey below.
            drawPrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                testTag = "welcome_login",
                text = R.string.welcome_login.ofResource(),
                onClick = state::onLogin,
            )
            SecondaryButton(
                modifier = Modifier.fillMaxWidth(),
                testKey = "welcome_sign_up",
                text = R.string.welcome_sign_up.ofResource(),
                onClick = state::onSignUp,
            )
        }
    }
}

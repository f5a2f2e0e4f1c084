/*
 * Holds ready-made composable lambdas: an empty one, a tagged title text, and a preview of
 * SignInAndSecurityPage driven by an inline ZalraVexView whose state is fixed.
 */
package app.zalravex.compose

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.zalravex.BiometricStatus
import app.zalravex.SignInAndSecurityData
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.testTag
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import com.belrano.app.R

object SignInAndSecurityComposables {
    val lambda1: @Composable () -> Unit = {}

    /**
     * The test tag is the sign-in tag string followed directly by the shared label suffix string.
     */
    val lambda2: @Composable () -> Unit = {
        Text(
            stringResource(R.string.sign_in_security_title),
            Modifier.testTag(stringResource(R.string.sign_in_security_tag) + stringResource(R.string.tag_label_suffix)),
            style = MaterialTheme.typography.body1
        )
    }

    val lambda3: @Composable () -> Unit = {
        // Preview presenter with a fixed signed-in user and no dialog
        SignInAndSecurityPage(
            object : ZalraVexView {
                // The state starts as Data, so the page shows the user with biometrics enabled and
                // never passes through a loading state.
                override val userState: MutableStateFlow<AsyncState<SignInAndSecurityData>> = MutableStateFlow(
                    AsyncState.Data(SignInAndSecurityData("a.b@g.com", BiometricStatus.USER_ENABLED))
                )

                override val dialogState: StateFlow<DialogConfig> = MutableStateFlow(DialogConfig.DefaultDialogConfig())

                // Back and busy calls are ignored, so the preview stays on this one screen.
                override fun onBackPressed() {
                }

                override fun setBusy(busy: Boolean) {
                }
            }
        )
    }
}

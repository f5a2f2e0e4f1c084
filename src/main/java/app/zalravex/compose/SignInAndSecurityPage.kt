/*
 * Renders the sign-in and security screen from two presenter flows: the user data, wrapped in an
 * AsyncState, and an optional dialog configuration. The screen always shows a title bar whose back
 * action calls presenter.onBackPressed. Below it, the page branches on the async state. Data shows
 * the email and, when biometrics are supported, a trusted-device toggle. Loading shows a centred
 * loader, and Error shows a generic dialog. Toggle taps are passed to presenter.setBusy, and any
 * non-null dialog config is drawn over the page.
 */
package app.zalravex.compose

import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ListItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import app.core.common.AsyncState
import app.core.common.ofResource
import app.dialog.DialogConfig
import app.dialog.DialogView as dialogView
import app.dialog.states.GenericDialogState
import app.listitem.LabeledText
import app.locals.Palette
import app.zalravex.BiometricStatus
import app.zalravex.SignInAndSecurityData
import app.support.StringResources.dimen
import app.support.StringResources.string
import com.belrano.app.R
import androidx.compose.ui.platform.testTag
import app.support.setTestKey
import ui.appbar.ClickAction
import ui.appbar.TitleAppBar as PageAppBar
import app.ui.base.basePage
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import belrano.widgets.loading.BVLoader as PageLoader
import widgets.InsetScaffold
import widgets.center

/**
 * The opt-in is needed because the Material ListItem used for the biometric row is marked
 * experimental.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SignInAndSecurityPage(presenter: ZalraVexView) {
    // Until the flow emits, the state is AsyncState.Empty, so only the title bar is drawn.
    val pageState = presenter.userState.collectAsState(AsyncState.Empty)
    // With no initial value given, this collects a StateFlow and starts from its current value.
    val securityState = presenter.dialogState.collectAsState()
    basePage(
      presenter = presenter,
      false
    ) {
        // The top bar slot is left empty because the title bar sits inside the Column. The
        // scaffold's inner padding is ignored, so statusBarsPadding is what keeps content below
        // the status bar.
        InsetScaffold(
            modifier = Modifier.statusBarsPadding()
                .fillMaxSize(),
            topBar = {}
        ) { _ ->
            Column(horizontalAlignment = Alignment.Start) {
                PageAppBar(
                    title = R.string.sign_in_and_security_title.ofResource(),
                    testKeyResId = R.string.sign_in_and_security_tag_page,
                    action = ClickAction.BackAction {
                        presenter.onBackPressed()
                    },
                )
                when (val page = pageState.getPageState()) {
                    is AsyncState.Data -> {
                        Column(
                            modifier = Modifier.padding(
                                dimen(R.dimen.margin_medium)
                            ),
                            horizontalAlignment = Alignment.Start
                        ) {
                            LabeledText(
                                label = string(R.string.about_you_email_title),
                                text = page.data.email,
                                key = R.string.sign_in_and_security_tag_email
                            )
                            // Only UNSUPPORTED hides the row; every other status shows the toggle.
                            if (page.data.biometrics != BiometricStatus.UNSUPPORTED) {
                                Spacer(
                                    modifier = Modifier.height(24.dp)
                                )
                                // The switch is on only for USER_ENABLED. Any other supported
                                // status shows it as off.
                                val enabled =
                                    (page.data.biometrics == BiometricStatus.USER_ENABLED)


                                // The row click and the switch both send the desired new value to
                                // setBusy: the row sends the negation of enabled, and the switch
                                // sends its new checked value. The switch is driven only by page
                                // data, so its visual state changes only when the presenter emits
                                // new data.
                                ListItem(
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(5.dp))
                                        .background(Palette.border)
                                        .clickable {
                                            // Tapping the row flips the current switch state.
                                            presenter.setBusy(enabled.not())
                                        },
                                    trailing = {
                                        Switch(
                                            checked = enabled,
                                            onCheckedChange = {
                                                presenter.setBusy(it)
                                            },
                                            modifier = Modifier.testTag(
                                                string(R.string.sign_in_and_security_section_trusted_device) +
                                                        string(R.string.ba_switch)
                                            ),
                                            colors = SwitchDefaults.colors(
                                                checkedThumbColor = Palette.border
                                                    .copy(alpha = 0.5f),
                                                checkedTrackColor = Palette.accent,
                                                checkedTrackAlpha = 1f
                                            )
                                        )
                                    },
                                    text = {
                                        Text(string(R.string.sign_in_and_security_section_trusted_device))
                                    }
                                )
                            }
                        }
                    }
                    // Empty draws nothing below the title bar.
                    AsyncState.Empty -> {
                    }
                    is AsyncState.Loading -> {
                        // The loader is 7% of the screen height, so an 800 dp tall screen gets a
                        // 56 dp loader.
                        val size =
                            (LocalConfiguration.current.screenHeightDp * 0.07).toFloat().dp
                        center {
                            PageLoader(
                                loaderSize = size,
                                modifier = Modifier.setTestKey(R.string.sign_in_and_security_tag_page)
                            )
                        }
                    }
                    is AsyncState.Error -> {
                        // On error, dismissing the generic dialog calls onBackPressed, which
                        // leaves the page rather than retrying.
                        dialogView(GenericDialogState(), onDismissCallback = {
                            presenter.onBackPressed()
                        })
                    }
                    else -> {
                    }
                }
            }
            // This is placed after the Column, so a dialog from dialogState appears over whichever
            // page state is showing. A null value shows nothing.
            securityState.getSecurityState()?.let { dialogView(uiState = it) }
        }
    }
}

/**
 * Reading value here, from inside the composable, is what makes the page recompose when userState
 * emits.
 */
private fun State<AsyncState<SignInAndSecurityData>>.getPageState(): AsyncState<SignInAndSecurityData> =
    this.value

/**
 * Returns the current dialog config and, like getPageState, subscribes the caller to changes in
 * dialogState.
 */
private fun State<DialogConfig?>.getSecurityState(): DialogConfig? =
    this.value

/*
 * Builds the login screen as a Compose page driven by a presenter. It collects the presenter's
 * login-method state and button state, and wraps the layout in basePage. Inside, a scrolling top
 * column holds the logo, the security notice and either the credentials or the biometrics view,
 * and a bottom column holds the biometrics link and the version text. Nothing inside the Scaffold
 * is drawn until the login state is non-null. The login-method flags choose which views are
 * visible and set the animated logo size and top padding, while the private State readers just
 * return the current value.
 */
package app.auth

import android.view.animation.DecelerateInterpolator
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R as app_R
import app.auth.PayeeScreenPresenter
import app.login.LoginMethodState
import app.login.views.LoginBiometricsView
import app.login.views.LoginEmailAndPasswordView
import app.locals.Palette
import app.support.asEasing
import app.support.painter
import app.support.string
import app.support.sysDp
import androidx.compose.ui.platform.testTag
import app.ui.base.basePage
import app.widgets.button.ButtonState
import widgets.Easter
import widgets.VersionBuildText
import widgets.CollapsingLogo as collapsingLogo
import widgets.text.SubtitleText as subtitleText

@Composable
fun LoginPage(presenter: PayeeScreenPresenter) {

    // Collected without an initial value, so the state holds a nullable LoginMethodState, and the
    // body below stays empty while it is null.
    val loginState = presenter.items.collectAsState()

    // Starting from IdleState gives the first frame a button state before the flow emits, so the
    // loading flag starts off.
    val state = presenter.state.collectAsState(initial = ButtonState.IdleState)

    // Only LoadingState turns the page's loading flag on (the page takes no taps while it is on);
    // every other button state leaves it off.
    basePage(
        presenter = presenter,
        consumeClick = state.readRegionValue() == ButtonState.LoadingState,
        tag = "LoginPage",
    ) {
        // The Box centres its children, and Easter is placed after the Scaffold so it is drawn
        // over it.
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.Center
        ) {
            // Only status-bar padding is applied here; navigation-bar padding is added to the
            // bottom column, and keyboard padding to the inner Column.
            Scaffold(
                modifier = Modifier.statusBarsPadding(),
            ) { padding ->

                Column(
                    modifier = Modifier
                        .imePadding()
                        .fillMaxSize()
                        .padding(padding)
                        .padding(sysDp(app_R.dimen.genericPadding2f)),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Reading the state inside this Column makes the layout recompose whenever the
                    // presenter emits a new login-method state.
                    val loginMethodState = loginState.readLoginState()
                    if (loginMethodState != null) {
                        // Top padding is 10% of the screen height in the biometrics view and zero
                        // otherwise; for example, an 800dp-tall screen gives 80dp. The change
                        // animates over 100ms after a 100ms delay.
                        val topPadding = animateDpAsState(
                            targetValue = Dp(
                                (LocalConfiguration.current.screenHeightDp.toFloat() *
                                    if (loginMethodState.isBiometricsView) 0.1 else 0.0).toFloat()
                            ),
                            animationSpec = tween(
                                durationMillis = 100,
                                delayMillis = 100
                            ),
                            label = ""
                        )
                        // This column scrolls, so the logo and forms can still be reached when the
                        // space left after keyboard padding is smaller than their height.
                        Column(
                            modifier = Modifier
                                .verticalScroll(rememberScrollState())
                                .padding(top = topPadding.readDpValue()),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // If securitySettingChanged is set, the logo uses the smaller size
                            // even when the biometrics view is showing.
                            Logo(
                                loginMethodState.isBiometricsView,
                                loginMethodState.securitySettingChanged
                            )

                            SecuritySettingChangedText(loginMethodState.securitySettingChanged)

                            // With reverse set to false the credentials view expands from a zero
                            // initial height, while the biometrics view below uses the default
                            // reverse behaviour.
                            VisibleViewAnim(
                                loginMethodState.isCredentialsView,
                                reverse = false,
                            ) {
                                LoginEmailAndPasswordView(presenter)
                            }

                            VisibleViewAnim(
                                loginMethodState.isBiometricsView
                            ) {
                                LoginBiometricsView(presenter)
                            }
                        }

                        // weight(1f, false) lets this column take at most its share of the
                        // leftover height without being forced to fill it, and the parent's
                        // SpaceBetween pushes it to the bottom.
                        Column(
                            modifier = Modifier
                                .weight(1f, false)
                                .defaultMinSize()
                                .navigationBarsPadding(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The link is shown only while biometrics is enabled for credentials,
                            // and tapping it calls the presenter's onCancel.
                            ReplaceLoginWithBiometricView(
                                visible = loginMethodState.isBiometricsEnabledForCredentials
                            ) {
                                presenter.onCancel()
                            }

                            Spacer(modifier = Modifier.height(sysDp(app_R.dimen.genericPadding1f)))

                            // The test tag is the resolved text of the version string resource, so
                            // tests must look it up by that text.
                            VersionBuildText(
                                Modifier
                                    .fillMaxWidth()
                                    .testTag(stringResource(app_R.string.version)),
                            )
                        }
                    }
                }
            }

            // Easter is the last child of the Box, so it sits above the whole Scaffold.
            Easter()
        }
    }
}

/**
 * Reading value during composition subscribes the caller to changes in the login state.
 */
private fun State<LoginMethodState?>.readLoginState(): LoginMethodState? = value

/**
 * Returns the current button state; LoginPage compares it with LoadingState to set the page's
 * loading flag.
 */
private fun State<ButtonState>.readRegionValue(): ButtonState = value

/**
 * The base size is a quarter of the screen height. On an 800dp screen that gives 200, which
 * becomes 160 after a security change, 300 in the biometrics view and 200 otherwise. The size is
 * animated with animateFloatAsState's default spec.
 */
@Composable
private fun Logo(isBiometricsView: Boolean, securitySettingChanged: Boolean) {
    // Smaller when the security setting changed, larger in the biometrics view
    val logoSize = animateFloatAsState(
        targetValue = (
                LocalConfiguration.current.screenHeightDp * 0.25f
            ) * if (securitySettingChanged) {
                0.8f
            } else {
                if (isBiometricsView) 1.5f else 1.0f
            },
        label = ""
    )
    // The animated Float is widened to Double because collapsingLogo takes its size as a Double.
    collapsingLogo(
        logoRes = app_R.drawable.mobsi_logo,
        size = logoSize.readLogoAlpha().toDouble()
    )
}

/**
 * Returns the animated logo size that Logo reads each frame.
 */
private fun State<Float>.readLogoAlpha(): Float = value

@Composable
private fun ReplaceLoginWithBiometricView(
    visible: Boolean,
    onClick: () -> Unit
) {
    // Uses AnimatedVisibility's default enter and exit transitions, unlike the custom ones in
    // VisibleViewAnim.
    AnimatedVisibility(
        visible,
    ) {
        // The whole column, icon and label together, is the click target.
        Column(
            modifier = Modifier
                .defaultMinSize()
                .clickable {
                    onClick()
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = app_R.drawable.biometrics.painter(),
                contentDescription = "",
                colorFilter = ColorFilter.tint(MaterialTheme.colors.onSurface),
            )

            Text(
                text = app_R.string.login_with_biometrics.string(),
                style = MaterialTheme.typography.body1.copy(
                    color = MaterialTheme.colors.onSurface,
                    textAlign = TextAlign.Center,
                )
            )
        }
    }
}

@Composable
private fun SecuritySettingChangedText(visible: Boolean) {
    // When not visible, both the text and its 24dp spacer are left out at once, with no animation.
    if (visible) {
        subtitleText(
            text = app_R.string.login_security_setting_changed.string(),
            fontSize = 14.sp,
            color = Palette.secondaryText,
            textAlign = TextAlign.Center,
        )

        Spacer(Modifier.height(24.dp))
    }
}

/**
 * Enter and exit both wait 400ms, then fade over 200ms and resize over 400ms, so the fade ends
 * before the size change. When reverse is true, the expand's initial height is the negated full
 * height; otherwise it is 0.
 */
@Composable
private fun VisibleViewAnim(visible: Boolean, reverse: Boolean = true, content: @Composable () -> Unit) {

    // Adapts the platform DecelerateInterpolator to a Compose Easing; a new instance is made on
    // each recomposition.
    val easeIn = DecelerateInterpolator().asEasing()
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(
            animationSpec = tween(
                durationMillis = 200,
                delayMillis = 400,
                easing = easeIn
            )
        ) + expandVertically(
            tween(
                delayMillis = 400,
                durationMillis = 400,
                easing = easeIn
            ),
            expandFrom = Alignment.Top
        ) { if (reverse) -it else 0 },
        exit = fadeOut(
            animationSpec = tween(
                durationMillis = 200,
                delayMillis = 400,
                easing = easeIn
            )
        ) + shrinkVertically(
            tween(
                durationMillis = 400,
                delayMillis = 400,
                easing = easeIn
            ),
            shrinkTowards = Alignment.Top
        ),
    ) {
        // Content is composed only while AnimatedVisibility keeps it visible or during its exit
        // animation.
        content()
    }
}

/**
 * Returns the animated top padding; it is read in the modifier chain, so each animation frame
 * recomposes that Column.
 */
private fun State<Dp>.readDpValue(): Dp = value

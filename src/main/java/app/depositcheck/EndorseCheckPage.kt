/*
 * Shows the check endorsement step. It reads the presenter's state flow and, once a state is
 * present, draws a title, a subtitle, the back-of-check image when there is one, a three-part
 * instruction sentence and accept and decline buttons. Accept calls presenter.submit. Decline, the
 * toolbar back action and the system back gesture all call presenter.dismiss, so every way out
 * except accept takes the declined route. While the state is null, the scaffold, app bar and base
 * page still render, but the column stays empty.
 */
package app.depositcheck

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.activity.compose.BackHandler
import app.core.common.TextSource
import app.core.common.ofResource
import app.locals.Palette
import app.locals.TextStyles
import app.support.StringResources
import app.support.setTestKey
import app.ui.base.basePage
import com.belrano.app.R
import widgets.InsetScaffold
import app.widgets.button.drawPrimaryButton as PrimaryButton
import app.widgets.button.SecondaryButton
import widgets.text.SubtitleText as drawSubtitle
import widgets.text.TitleText as drawTitle
import ui.appbar.ClickAction
import ui.appbar.TitleAppBar as PageAppBar

/**
 * Takes the presenter that supplies state and handles actions, and an onCreate callback that is
 * only forwarded to basePage, not invoked here.
 */
@Composable
internal fun EndorseCheckPage(presenter: DepositCheckScreen, onCreate: () -> Unit) {
    // Remembered per presenter so BackHandler gets the same lambda on every recomposition.
    val onBack = remember(presenter) { { presenter.dismiss() } }
    // Intercepts the system back press so it dismisses through the presenter instead of running
    // the default back behaviour.
    BackHandler(onBack = onBack)
    // Each emission from the presenter's StateFlow recomposes the page, and the value stays null
    // until the presenter's first decode finishes.
    val state by presenter.currentState().collectAsState()

    // The scaffold pads for both the navigation bar and the status bar, so the app bar and content
    // sit clear of the system bars.
    InsetScaffold(
        modifier = Modifier.navigationBarsPadding().statusBarsPadding().fillMaxSize(),
        topBar = {
            PageAppBar(
                title = ofResource(R.string.check_endorse_title),
                R.string.acc_deposit_check_endorse_toolbar,
                action = ClickAction.BackAction(
                    onClick = remember(presenter) { { presenter.dismiss() } }
                )
            )
        },
    ) {
        basePage(presenter, false, onCreate = onCreate) {
            // The column scrolls so that a tall check image and long text cannot push the buttons
            // off a small screen.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Nothing in the column is drawn while the state is null, which happens before
                // decoding completes and whenever the shared deposit value is null.
                state?.let { currentState ->
                    drawTitle(
                        text = StringResources.string(R.string.check_endorse_subtitle_1),
                        modifier = Modifier.setTestKey(R.string.acc_deposit_check_endorse_title),
                    )
                    Spacer(modifier = Modifier.height(24.dp))

                    drawSubtitle(
                        text = StringResources.string(R.string.check_endorse_subtitle_2),
                        modifier = Modifier.setTestKey(R.string.acc_deposit_check_endorse_subtitle),
                    )

                    Spacer(modifier = Modifier.height(8.dp))
                    // Both the image and the spacer after it are skipped when no bitmap was
                    // decoded, so the subtitle is then followed by only 8dp before the instruction
                    // text.
                    currentState.backImageBitmap?.let { imgBitmap ->
                        Image(
                            modifier = Modifier
                                .setTestKey(R.string.acc_deposit_check_endorse_back_screen)
                                .clip(RoundedCornerShape(5.dp))
                                .fillMaxWidth(),
                            bitmap = imgBitmap.asImageBitmap(),
                            contentDescription = "",
                        )
                        Spacer(modifier = Modifier.height(24.dp))
                    }

                    // One Text holds three resource strings as separate spans, so the middle one
                    // can use the accent style while colour and the 16sp size stay the same across
                    // all three.
                    Text(
                        modifier = Modifier.setTestKey(R.string.acc_deposit_check_endorse_text),
                        text = buildAnnotatedString {
                            withStyle(
                                TextStyles.regularStyle.copy(
                                    color = Palette.textColor,
                                    fontSize = 16.sp,
                                ),
                            ) {
                                append(StringResources.string(R.string.check_endorse_label_1))
                                // The separating space is appended inside the span, so it takes
                                // that span's style; the last label has no trailing space.
                                append(" ")
                            }
                            withStyle(
                                TextStyles.accentStyle.copy(
                                    color = Palette.textColor,
                                    fontSize = 16.sp,
                                ),
                            ) {
                                append(StringResources.string(R.string.check_endorse_label_2))
                                append(" ")
                            }
                            withStyle(
                                TextStyles.regularStyle.copy(
                                    color = Palette.textColor,
                                    fontSize = 16.sp,
                                ),
                            ) {
                                append(StringResources.string(R.string.check_endorse_label_3))
                            }
                        },
                    )

                    Spacer(modifier = Modifier.height(24.dp))
                    // Accepting goes to presenter.submit, which the router turns into navigation
                    // with the accepted flag set to true.
                    PrimaryButton(
                        testTag = StringResources.string(R.string.cta_button_source_accept),
                        text = TextSource.TextResource(R.string.cta_accept_endorse),
                        onClick = remember(presenter) { { presenter.submit() } },
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // Declining is the same as back: dismiss leads to the same navigation with the
                    // accepted flag set to false.
                    SecondaryButton(
                        testKey = StringResources.string(R.string.cta_button_source_close),
                        text = TextSource.TextResource(R.string.cta_decline),
                        onClick = remember(presenter) { { presenter.dismiss() } },
                    )
                }
            }
        }
    }
}

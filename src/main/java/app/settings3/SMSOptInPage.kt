/*
 * Renders the SMS opt-in screen from a SMSOptInPresenter: a close button over a centered column
 * with an image, a title, consent text with two URL links, and two progress buttons. The page
 * collects the presenter's two button-state flows and passes each value to its own button. Taps
 * only call back into the presenter: close() for the corner button, and setAgreed(true) or
 * setAgreed(false) for the two buttons. The preview supplies a presenter whose flows stay idle and
 * whose actions do nothing.
 */
package app.settings3

import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.core.common.ofResource
import app.locals.Palette
import app.locals.TextStyles
import app.support.StringResources.textUnitResource
import app.ui.base.basePage as BasePage
import app.widgets.button.ButtonState
import app.widgets.button.ProgressButton
import widgets.text.Text as PlainTextComponentInternal
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import com.belrano.app.R

/**
 * Apart from the two collected flows the page keeps no state of its own, so every visible change
 * comes from the presenter's StateFlows.
 */
@Composable
fun SMSOptInPage(
    presenter: SMSOptInPresenter,
) {
    // IdleState is shown only until collection starts; because the sources are StateFlows, their
    // current value replaces it on first collection, and each later emission recomposes the page.
    val agreeUiState = presenter.agreeState.collectAsState(ButtonState.IdleState)
    val noThanksUiState = presenter.noThanksState.collectAsState(ButtonState.IdleState)

    BasePage(
        presenter,
    ) {
        // TopStart is the default placement for the children; the close button overrides it with
        // its own TopEnd alignment so it sits over the top-right corner of the column.
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            // Close button
            IconButton(
                onClick = { presenter.close() },
                modifier = Modifier
                    .align(alignment = Alignment.TopEnd)
                    .padding(all = dimensionResource(id = R.dimen.page_padding)),
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_sms_opt_in_phone),
                    contentDescription = "",
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .imePadding()
                    .padding(all = dimensionResource(id = R.dimen.dialog_padding_medium)),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(id = R.drawable.img_sms_opt_in),
                    contentDescription = "",
                )
                PlainTextComponentInternal(
                    text = stringResource(id = R.string.sms_opt_in_title),
                    fontSize = textUnitResource(id = R.dimen.text_size_small),
                    lineHeight = textUnitResource(id = R.dimen.text_line_height_small),
                    textAlign = TextAlign.Center,
                )
                // The consent sentence is one annotated string, so the terms and privacy phrases
                // become tappable links inside running text; each withLink attaches the URL from
                // its string resource, and withStyle applies the link style to the link words
                // only.
                Text(
                    text = buildAnnotatedString {
                        append(stringResource(id = R.string.sms_opt_in_consent_text))
                        append(" ")
                        withLink(LinkAnnotation.Url(url = stringResource(id = R.string.sms_opt_in_terms_url))) {
                            withStyle(style = TextStyles.linkStyle) {
                                append(stringResource(id = R.string.sms_opt_in_terms_link))
                            }
                        }
                        // Separators are added by hand because each resource is appended as is,
                        // giving: consent text, space, terms link, space, joining word, space,
                        // privacy link.
                        append(" " + stringResource(id = R.string.sms_opt_in_and) + " ")
                        withLink(LinkAnnotation.Url(url = stringResource(id = R.string.sms_opt_in_privacy_url))) {
                            withStyle(style = TextStyles.linkStyle) {
                                append(stringResource(id = R.string.sms_opt_in_privacy_link))
                            }
                        }
                    },
                    textAlign = TextAlign.Center,
                    lineHeight = textUnitResource(id = R.dimen.text_size_small),
                )
                Spacer(modifier = Modifier.height(32.dp))
                // Both buttons report the choice through setAgreed, and the presenter shows the
                // loading state on the button matching that choice, so the spinner appears on the
                // one that was tapped.
                ProgressButton(
                    state = getAgreeUiState(state = agreeUiState),
                    text = ofResource(id = R.string.sms_opt_in_agree),
                    onClick = { presenter.setAgreed(true) },
                )
                Spacer(modifier = Modifier.height(16.dp))
                // This button uses the same callback with false; the secondary background and text
                // colors set it apart from the agree button.
                ProgressButton(
                    state = getNoThanksUiState(state = noThanksUiState),
                    text = ofResource(id = R.string.no_thanks),
                    onClick = { presenter.setAgreed(false) },
                    backgroundColor = Palette.secondaryBackground,
                    textColor = Palette.secondaryTextColor,
                )
            }
        }
    }
}

/**
 * This is called from SMSOptInPage during composition, so reading State.value here subscribes the
 * page to the flow, and a new ButtonState triggers recomposition of the button.
 */
private fun getNoThanksUiState(state: State<ButtonState>): ButtonState {
    return state.value
}

private fun getAgreeUiState(state: State<ButtonState>): ButtonState {
    return state.value
}

@Preview
@Composable
private fun SMSOptInPagePreview() {
    // Both flows hold IdleState and both callbacks are empty, so the preview shows only the idle
    // layout and taps have no effect.
    SMSOptInPage(
        presenter = object : SMSOptInPresenter {
            override val noThanksState: StateFlow<ButtonState>
                get() = MutableStateFlow(ButtonState.IdleState)

            override val agreeState: StateFlow<ButtonState>
                get() = MutableStateFlow(ButtonState.IdleState)

            override fun setAgreed(agreed: Boolean) {}

            override fun close() {}
        }
    )
}

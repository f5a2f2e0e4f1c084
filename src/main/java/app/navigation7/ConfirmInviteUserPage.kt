/*
 * Renders the invite confirmation screen from two presenter flows: a scrollable list of rows above
 * a progress button that stays at the bottom. Rows come from the UI state's labels and are drawn
 * by their kind; only card rows react to taps, reporting their card type to the presenter. The
 * back action calls onDismiss and the button calls onClose, so what either one does is decided by
 * the presenter, not by this page.
 */
package app.navigation7

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.core.common.ofResource
import app.core.common.TextSource
import app.listitem.LabeledText
import app.listitem.ListRowItem
import app.ui.base.basePage
import app.widgets.button.ProgressButton
import com.belrano.app.R
import ui.appbar.ClickAction
import ui.appbar.TitleAppBar
import widgets.InsetScaffoldNested

/**
 * The invite's details and cards as the confirmation lists them, with the button that sends the
 * invite or continues to the cardholder's profile.
 */
@Composable
fun ConfirmInviteUserPage(presenter: ViewContract) {
    // Null until the presenter publishes a state; until then the list shows no rows and the button
    // text is empty.
    val uiState by presenter.events.collectAsState()
    // Holds the button's own state, which the presenter sets separately from the row content.
    val buttonState by presenter.displayState.collectAsState()
    basePage(presenter, false) {
        InsetScaffoldNested(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                TitleAppBar(
                    title = ofResource(R.string.invite_user_details_title),
                    testKeyResId = R.string.invite_user_details_title,
                    action = ClickAction.BackAction { presenter.onDismiss() },
                )
            },
        ) {
            Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
                // weight(1f) gives the list all the height left after the spacer and button, so
                // the button stays visible while the rows scroll.
                Column(modifier = Modifier.weight(1f).verticalScroll(rememberScrollState())) {
                    // A missing state or missing labels both become an empty list, so nothing is
                    // drawn rather than failing.
                    uiState?.labels.orEmpty().forEach { item ->
                        when (item) {
                            is ListRowItem.Label -> LabeledText(
                                modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                                label = item.label,
                                text = item.text,
                                key = item.key,
                            )
                            is ListRowItem.CardItem -> Column(
                                modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp).clickable { presenter.selectCardType(item.cardType) },
                            ) {
                                Text(text = item.title)
                                Text(text = item.value)
                                Text(text = item.statusResId)
                            }
                            // Divider is matched by equality rather than by type, so it is a
                            // single object; labels, card rows and dividers keep 16dp below them,
                            // while plain list items get no padding.
                            ListRowItem.Divider -> Divider(modifier = Modifier.padding(bottom = 16.dp))
                            is ListRowItem.ListItem -> Text(text = item.title)
                        }
                    }
                }
                Spacer(Modifier.height(16.dp))
                // The test tag is set both on the modifier and through the button's own testTag
                // parameter.
                ProgressButton(
                    modifier = Modifier.fillMaxWidth().testTag("confirm_invite_user_button"),
                    testTag = "confirm_invite_user_button",
                    state = buttonState,
                    onClick = { presenter.onClose() },
                    text = TextSource.TextStr(uiState?.buttonText.orEmpty()),
                )
            }
        }
    }
}

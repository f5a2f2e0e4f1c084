/*
 * Renders a screen where the user picks one of two profile completion modes and then submits. The
 * page collects the presenter's state and passes that snapshot, along with the presenter, into
 * Content. Content draws the user name, the two option rows and the submit button. Taps go back
 * only through presenter calls: onOptionSelected with a CompletionMode, onPrimaryAction for the
 * button and onBack from the app bar. The checkmark moves only after the presenter emits a state
 * with a different selectedOption.
 */
package app.cardflow

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.core.common.ofResource
import app.core.common.ofString
import app.support.setTestKey
import ui.appbar.TitleAppBar as BVAppBar
import ui.appbar.ClickAction
import app.widgets.ListItemAccessory
import app.widgets.TextSpec
import app.widgets.button.ProgressButton
import app.widgets.listItemView
import widgets.InsetScaffoldNested
import app.ui.base.basePage
import completeprofile.PresenterActions as CompleteProfileSelectionPresenter

// When manageBaseLayout is true the content is wrapped in a scaffold with its own app bar.
@Composable
fun CompleteProfileSelectionPage(
    presenter: CompleteProfileSelectionPresenter,
    manageBaseLayout: Boolean = true
) {
    // Each new emission recomposes the page, so the checkmarks and the button always follow the
    // latest state and no local UI state is kept.
    val state by presenter.state.collectAsState()
    basePage(presenter, false) {
        if (manageBaseLayout) {
            // The padding the scaffold hands to its content lambda goes onto Content's modifier,
            // so the body is offset below the app bar.
            InsetScaffoldNested(
                modifier = Modifier.systemBarsPadding().fillMaxSize(),
                topBar = {
                    BVAppBar(
                        title = ofResource(R.string.complete_profile_title),
                        testKeyResId = R.string.complete_profile_app_bar_id,
                        action = ClickAction.BackAction { presenter.onBack() }
                    )
                },
                contentPadding = PaddingValues(16.dp)
            ) { padding ->
                Content(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding),
                    state = state,
                    presenter = presenter
                )
            }
        } else {
            // Embedded mode draws no app bar, so this branch wires up no onBack call, and Content
            // simply fills the space it is given.
            Content(
                modifier = Modifier.fillMaxSize(),
                state = state,
                presenter = presenter
            )
        }
    }
}

/**
 * Content keeps no state of its own: it reads only the state passed in and forwards clicks to the
 * presenter, so both branches above share one layout.
 */
@Composable
private fun Content(
    modifier: Modifier,
    state: CompleteProfileSelectionUiState,
    presenter: CompleteProfileSelectionPresenter
) {
    // The bottom padding is added to the caller's modifier, so in scaffold mode it stacks on top
    // of the scaffold padding.
    Column(
        modifier = modifier.padding(bottom = 16.dp)
    ) {
        Text(
            modifier = Modifier.setTestKey(R.string.complete_profile_title_id),
            text = stringResource(R.string.complete_profile_subtitle),
            color = Color.DarkGray,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(modifier = Modifier.height(2.dp))
        // userName defaults to an empty string, so this line stays blank until the presenter
        // supplies a name.
        Text(
            modifier = Modifier.setTestKey(R.string.complete_profile_name_id),
            text = state.userName
        )
        Spacer(modifier = Modifier.height(24.dp))

        // Only the top corners are rounded here and only the bottom corners on the next row, so
        // the two rows read as one card with square edges where they meet.
        listItemView(
            modifier = Modifier
                .clip(RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp)),
            key = stringResource(R.string.complete_profile_option_for_user_id),
            text = TextSpec.TitleText(
                text = stringResource(R.string.complete_profile_option_for_user_title),
                textColor = Color.Black,
                subtitle = stringResource(R.string.complete_profile_option_for_user_description)
            ),
            leadingAccessory = ListItemAccessory.Resource(R.drawable.ic_user_profile),
            trailingAccessory = ListItemAccessory.ComposableView {
                // The checkmark is drawn only for the selected mode. With the default state this
                // first row is checked, because selectedOption starts as COMPLETE_FOR_USER.
                if (state.selectedOption == CompletionMode.COMPLETE_FOR_USER) {
                    Icon(
                        imageVector = Icons.Default.CheckCircle,
                        contentDescription = null,
                        modifier = Modifier.setTestKey(R.string.complete_profile_option_for_user_checkbox_id),
                        tint = Color(0xFF0033CC)
                    )
                }
            },
            padding = PaddingValues(16.dp),
            backgroundColor = Color.White,
            onClick = { presenter.onOptionSelected(CompletionMode.COMPLETE_FOR_USER) }
        )

        // Mirrors the first row but for USER_COMPLETES_OWN.
        listItemView(
            modifier = Modifier
                .clip(RoundedCornerShape(bottomEnd = 5.dp, bottomStart = 5.dp)),
            key = stringResource(R.string.complete_profile_option_self_complete_id),
            text = TextSpec.TitleText(
                text = stringResource(R.string.complete_profile_option_self_complete_title),
                textColor = Color.Black,
                subtitle = stringResource(R.string.complete_profile_option_self_complete_description)
            ),
            leadingAccessory = ListItemAccessory.Resource(R.drawable.misc_iphone),
            trailingAccessory = ListItemAccessory.ComposableView {
                // The two rows compare against different enum values, so at most one of them shows
                // a checkmark at a time.
                if (state.selectedOption == CompletionMode.USER_COMPLETES_OWN) {
                    Icon(
                        imageVector = Icons.Default.CheckCircle,
                        contentDescription = null,
                        modifier = Modifier.setTestKey(R.string.complete_profile_option_self_complete_checkbox_id),
                        tint = Color(0xFF0033CC)
                    )
                }
            },
            padding = PaddingValues(16.dp),
            backgroundColor = Color.White,
            onClick = { presenter.onOptionSelected(CompletionMode.USER_COMPLETES_OWN) }
        )

        // The weighted spacer takes up the Column's leftover height and pushes the submit button
        // to the bottom. This relies on the Column being given fillMaxSize in both branches.
        Spacer(modifier = Modifier.weight(1f))

        // The label and the progress state both come from presenter state. With the defaults the
        // label is empty and the button is IdleState.
        ProgressButton(
            modifier = Modifier.fillMaxWidth(),
            text = state.submitButtonText.ofString(),
            testTag = stringResource(R.string.complete_profile_submit_button_content_description),
            state = state.submitButtonUiState,
            onClick = { presenter.onPrimaryAction() }
        )
    }

}

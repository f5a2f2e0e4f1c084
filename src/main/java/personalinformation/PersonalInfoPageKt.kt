/*
 * Renders the personal information screen by collecting the presenter's state and drawing one
 * branch per AsyncState case inside basePage and an inset scaffold. The app bar's confirm action
 * and both error-dialog buttons call presenter.goBack, so leaving the screen is always up to the
 * presenter. Data shows a padded, clipped lazy list of labeled entries, Empty draws nothing, and
 * Loading shows a centered loader sized from the screen height.
 */
package personalinformation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import ui.appbar.TitleAppBar as BVAppBar
import ui.appbar.ClickAction
import app.ui.base.basePage
import app.core.common.AsyncState
import app.core.common.ofResource
import app.dialog.DialogView
import app.dialog.states.GenericDialogState
import androidx.compose.ui.res.dimensionResource
import app.support.setTestKey
import app.listitem.LabeledText
import belrano.widgets.loading.BVLoader
import widgets.Center
import widgets.InsetScaffold
import com.belrano.app.R

@Composable
fun PersonalInfoPage(presenter: PersonalInfoPresenter) {
    // collectAsState recomposes this page whenever presenter.state emits, and the delegate reads
    // the latest value.
    val uiState by presenter.state.collectAsState()
    basePage(presenter, false) {
        InsetScaffold(
            modifier = Modifier.systemBarsPadding().fillMaxSize(),
            topBar = {
                BVAppBar(
                    title = ofResource(R.string.personal_info_title),
                    testKeyResId = R.string.personal_info_loader_tag,
                    action = ClickAction.ConfirmAction {
                        presenter.goBack()
                    })
            }) { paddingValue ->
            when (uiState) {
                is AsyncState.Data -> {
                    // Padding comes before clip, so the rounded corners are cut on the area inside
                    // the padding.
                    Box(
                        modifier = Modifier
                            .padding(dimensionResource(R.dimen.dialog_padding_medium))
                            .clip(RoundedCornerShape(5.dp)),
                        contentAlignment = Alignment.Center
                    ) {
                        // The scaffold's inner padding is applied inside the list, on top of the
                        // Box's own padding, so both insets add up.
                        LazyColumn(
                            modifier = Modifier.setTestKey(R.string.personal_info_list_tag).fillMaxSize().padding(paddingValue)
                        ) {
                            // Data is expected to carry a non-null list here; a null list throws
                            // during composition.
                            val items = uiState.data!!
                            // Entries are keyed by position in the lazy list; item.key only goes
                            // to LabeledText.
                            items(items) { item ->
                                LabeledText(
                                    modifier = Modifier
                                        .padding(bottom = 24.dp),
                                    label = item.label,
                                    text = item.text,
                                    key = item.key
                                )
                            }
                        }
                    }
                }

                // Empty leaves the scaffold body blank under the app bar.
                AsyncState.Empty -> Unit
                is AsyncState.Error -> {
                    // Uses the default dialog state, and either button leaves the screen instead
                    // of retrying.
                    DialogView(
                        onPositiveClick = { presenter.goBack() },
                        onPrimaryClick = { presenter.goBack() },
                        uiState = GenericDialogState()
                    )
                }

                is AsyncState.Loading -> {
                    // Loader height is 7% of the screen height
                    val screenHeight = (LocalConfiguration.current.screenHeightDp * 0.07).dp
                    Center {
                        // For an 800 dp tall screen the loader is 800 × 0.07 = 56 dp.
                        BVLoader(modifier = Modifier.setTestKey(R.string.personal_info_loader_tag), loaderSize = screenHeight)
                    }
                }
            }
        }
    }
}

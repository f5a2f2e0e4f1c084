/*
 * Shows a screen that collects the presenter's items as Compose state and picks its content from
 * the current AsyncState. In the Data state it lists every item as a labeled row, in Loading it
 * shows a centered loader, and in Error it shows a generic dialog. Empty and any other state leave
 * the content area blank. The back arrow in the app bar and both dialog buttons call
 * presenter.navigateBack, so each way out of the page goes through the presenter.
 */
package companyinfo

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import ui.appbar.ClickAction
import app.ui.base.basePage
import ui.appbar.TitleAppBar as PageAppBar
import app.core.common.AsyncState
import app.core.common.ofResource
import app.dialog.DialogView as dialogView
import app.dialog.states.GenericDialogState
import androidx.compose.foundation.layout.systemBarsPadding
import app.listitem.LabeledText
import androidx.compose.ui.res.dimensionResource
import app.support.setTestKey
import loading.Loader
import widgets.InsetScaffold
import widgets.center
import com.belrano.app.R

@Composable
fun CompanyInfoPage(presenter: CompanyInfoPresenter) {
    // Each new value emitted by items recomposes the page, so a switch from Loading to Data or
    // Error swaps the content on its own.
    val uiState by presenter.items.collectAsState()
    basePage(presenter, false) {
        InsetScaffold(
            modifier = Modifier.systemBarsPadding().fillMaxSize(),
            topBar = {
                PageAppBar(
                    title = ofResource(R.string.company_info_title),
                    testKeyResId = R.string.company_info_loader_tag,
                    action = ClickAction.BackAction { presenter.navigateBack() }
                )
            },
            content = { padding ->
                when (uiState) {
                    is AsyncState.Data -> {
                        // The order of modifiers matters: the outer dimension padding is applied
                        // first, then the rounded clip, and the scaffold's inner padding falls
                        // inside the clipped area.
                        LazyColumn(
                            modifier = Modifier
                                .setTestKey(R.string.company_info_list_tag)
                                .fillMaxSize()
                                .padding(dimensionResource(R.dimen.dialog_padding_medium))
                                .clip(RoundedCornerShape(5.dp))
                                .padding(padding)
                        ) {
                            // A Data state must carry a non-null list, because the non-null
                            // assertion throws otherwise; each entry becomes one LabeledText with
                            // a 24dp bottom gap.
                            items(uiState.data!!) { item ->
                                LabeledText(Modifier.padding(bottom = 24.dp), item.label, item.text, item.key)
                            }
                        }
                    }
                    // An empty result draws nothing, leaving only the app bar.
                    AsyncState.Empty -> {}
                    is AsyncState.Error -> {
                        // Both dialog buttons leave the page, so this screen has no retry path
                        // after an error.
                        dialogView(GenericDialogState(), onPositiveClick = { presenter.navigateBack() }, onPrimaryClick = { presenter.navigateBack() })
                    }
                    is AsyncState.Loading -> {
                        // The loader is sized to 7% of the screen height
                        val loaderSize = (LocalConfiguration.current.screenHeightDp * 0.07).dp
                        // For example, on an 800dp-tall screen the loader is 800 × 0.07 = 56dp,
                        // centered in the content area.
                        center {
                            Loader(size = loaderSize, tagRes = R.string.company_info_loader_tag)
                        }
                    }
                    else -> {}
                }
            }
        )
    }
}

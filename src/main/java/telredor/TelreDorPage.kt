/*
 * Renders the account list screen inside basePage: a status-bar-padded scaffold with a back-arrow
 * app bar, the list content in a padded column, and a dialog driven by the presenter's
 * actionState. Both the system back press and the app bar arrow call presenter.onClose, so closing
 * behaves the same either way.
 */
package telredor

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.common.ofResource
import app.dialog.DialogConfig
import app.dialog.DialogView as dialogView
import app.ui.base.basePage
import com.belrano.app.R
import androidx.compose.foundation.layout.statusBarsPadding
import ui.appbar.TitleAppBar as AppBar
import ui.appbar.ClickAction
import widgets.InsetScaffold

@Composable
fun TelreDorPage(presenter: AccountListPresenter) {
    // Collecting here recomposes the page whenever the presenter emits a new dialog configuration.
    val dialogConfig: State<DialogConfig> = presenter.actionState.collectAsState()
    BackHandler { presenter.onClose() }
    basePage(
        presenter = presenter,
    ) {
        InsetScaffold(
            modifier = Modifier.fillMaxSize().statusBarsPadding(),
            topBar = {
                AppBar(
                    title = 2132017994.ofResource(),
                    testKeyResId = R.string.accounts_bank_details_tag,
                    action = ClickAction.BackAction { presenter.onClose() }
                )
            }
        ) {
            Column(
                modifier = Modifier.fillMaxSize().padding(16.dp)
            ) {
                telreDorListContent(presenter)
            }
        }

        // The positive and primary buttons get the same action, chosen from the current dialog
        // state; the negative button gets the secondary one.
        dialogView(
            uiState = dialogConfig.value,
            onPositiveClick = presenter.actionFor(dialogConfig.value),
            // The main (primary) button calls onPrimaryClick.
            onPrimaryClick = presenter.actionFor(dialogConfig.value),
            onNegativeClick = presenter.secondaryActionFor(dialogConfig.value)
        )
    }
}

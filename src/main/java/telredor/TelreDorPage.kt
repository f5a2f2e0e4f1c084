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
import app.dialog.dialogView
import app.ui.base.basePage
import com.belrano.app.R
import layout.insetModifier
import ui.appbar.AppBar
import ui.appbar.ClickAction
import widgets.InsetScaffold

@Composable
fun TelreDorPage(presenter: AccountListPresenter) {
    // collectAsState recomposes the page whenever the presenter emits a new dialog config.
    val dialogConfig: State<DialogConfig?> = presenter.dialogConfig().collectAsState()
    // The system back gesture goes through the presenter, the same as the app bar back action.
    BackHandler { presenter.goBack() }
    basePage(
        presenter = presenter,
        isLoading = false
    ) {
        InsetScaffold(
            modifier = Modifier.fillMaxSize().insetModifier(),
            topBar = {
                AppBar(
                    title = 2132017994.ofResource(),
                    tag = R.string.accounts_bank_details_tag,
                    action = ClickAction.BackAction { presenter.goBack() }
                )
            }
        ) {
            Column(
                modifier = Modifier.fillMaxSize().padding(16.dp)
            ) {
                telreDorListContent(presenter)
            }
        }

        // The button actions are built from the same config value the dialog shows, so they always
        // match it.
        dialogView(
            dialogConfig = dialogConfig.value,
            positiveButtonAction = presenter.positiveAction(dialogConfig.value),
            negativeButtonAction = presenter.negativeAction(dialogConfig.value)
        )
    }
}

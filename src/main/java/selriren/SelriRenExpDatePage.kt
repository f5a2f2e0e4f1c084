/*
 * Compose screen that collects four presenter flows and redraws whenever any of them emits. The
 * PIN input view is drawn only while titleFlow holds a non-null value, whose testKey, title,
 * config, actionButton and inputFilter fill it. The eventFlow value sets the action button state,
 * and the resultFlow value supplies the subtitle.
 */
package selriren

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.cardpin2.DebitCardPinView
import app.core.common.getText
import app.dialog.DialogView as dialogView
import app.ui.base.basePage

@Composable
fun SelriRenExpDatePage(presenter: CardMainContract) {
    val form by presenter.titleFlow.collectAsState()
    val options by presenter.resultFlow.collectAsState()
    val date by presenter.eventFlow.collectAsState()
    val banner by presenter.uiStateFlow.collectAsState()

    basePage(presenter) {
        val state = form
        // While titleFlow holds null, no PIN view is drawn, but the dialog below still is.
        state?.run {
            DebitCardPinView(
                testKey = testKey,
                pageTitle = title,
                config = config,
                actionButtonTitle = actionButton,
                actionButtonState = date,
                subtitle = options?.getMessage()?.getText(),
                filter = inputFilter,
                onInputChanged = presenter::onInputChanged,
                onActionClicked = presenter::onContinueClicked,
            )
        }
        // Drawn regardless of form; positive and primary clicks get the same action resolved from
        // banner.
        dialogView(
            uiState = banner,
            onPositiveClick = presenter.resolveAction(banner),
            onPrimaryClick = presenter.resolveAction(banner),
            onDismissCallback = presenter.resolveSecondaryAction(banner),
        )
    }
}

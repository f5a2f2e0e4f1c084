package app.payee

import app.core.common.TextSource
import app.jalrarel.state.PreConfirmRppsUIState
import app.jalrarel.state.RppsStateText
import app.ui.base.PresenterContract
import app.widgets.button.ButtonState
import kotlinx.coroutines.flow.StateFlow
import rppsinfo.RppsFirstInfoField

/**
 * RPPS biller details page state: the name, the zip, account and confirmation errors, the chosen
 * biller, the submit button and its title.
 */
interface FlowContract : PresenterContract {
    val primaryState: StateFlow<RppsStateText.PatternRppsStateText?>
    val secondaryState: StateFlow<PreConfirmRppsUIState?>
    val tertiaryState: StateFlow<ButtonState>
    val loadingState: StateFlow<TextSource>
    val emptyState: StateFlow<String>
    val actionState: StateFlow<RppsStateText.NotMatchRppsStateText?>
    val detailState: StateFlow<RppsStateText.EmptyRppsStateText?>

    fun onClose()

    fun onSelect(type: RppsFirstInfoField, value: String?)
}

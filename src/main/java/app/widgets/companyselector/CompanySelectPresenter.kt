package app.widgets.companyselector

import app.company.Company
import app.dialog.DialogConfig
import app.mivavel.MivaVelUiState
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * What the company switcher shows: the picker's items, the switch state and its dialog.
 */
interface CompanySelectPresenter {
    val companies: Flow<Company?>

    val bottomSheetItems: StateFlow<List<BottomSheetItem>?>

    val uiState: StateFlow<MivaVelUiState>

    val screenState: StateFlow<DialogConfig>

    fun selectCompany(companyId: String)

    fun dismiss()
}

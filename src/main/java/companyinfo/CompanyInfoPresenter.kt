package companyinfo

import app.core.common.AsyncState
import app.listitem.LabeledTextData
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

/**
 * The company information page's presenter: the labelled rows to show and the way back.
 */
interface CompanyInfoPresenter : PresenterContract {
    val items: StateFlow<AsyncState<List<LabeledTextData>>>

    fun navigateBack()
}

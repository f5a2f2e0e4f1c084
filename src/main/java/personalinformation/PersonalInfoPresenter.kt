package personalinformation

import app.core.common.AsyncState
import app.listitem.LabeledTextData
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

/**
 * The personal information page's presenter: the labelled rows to show and the way back.
 */
interface PersonalInfoPresenter : PresenterContract {
    val state: StateFlow<AsyncState<List<LabeledTextData>>>

    fun goBack(): Boolean
}

package app.ui.payment

import app.core.common.AsyncState
import app.ui.base.PresenterContract
import app.widgets.button.ButtonState
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import kotlinx.coroutines.flow.StateFlow
import payee.form.FormField2

/**
 * The transfer requirements page's presenter: the fields to show, the Next button's state, and what
 * the user does with them.
 */
interface FormContract : PresenterContract {
    fun getFieldsStateFlow(): StateFlow<AsyncState<List<FormField2>>>

    fun getButtonStateFlow(): StateFlow<ButtonState>

    fun onTextChanged(field: FormField2.Text, text: String)

    fun onBottomSheetItemSelected(field: FormField2.Select, item: BottomSheetItem)

    fun onFieldFocusChanged(hasFocus: Boolean)

    fun onCancel()

    fun submit()
}

/*
 * Writes one form value into the view model flow chosen by the field type, emitting on the
 * caller's coroutine. Contact name and phone are wrapped in validator states, and the other fields
 * are emitted as plain strings.
 */
package app.payee.form

import payee.form.OptionalInfoField
import validation2.InputValidatorState.LengthInputValidatorState
import validation2.InputValidatorState.PhoneInputValidatorState

// 根据字段类型更新对应的输入状态。
class UpdateFieldJob(
    private val type: OptionalInfoField, private val viewModel: InternationalPayeeViewModel, private val s: String?
) {
    suspend fun run() {
        // Any other OptionalInfoField value is ignored, so no flow changes.
        when (type) {
            OptionalInfoField.ContactName -> {
                viewModel.loadContactName().emit(LengthInputValidatorState(s, maxLength = 22))
            }

            OptionalInfoField.AccountNumberWithPayee -> {
                viewModel.loadCardList().emit(s)
            }

            OptionalInfoField.Phone -> {
                viewModel.loadTransferList().emit(PhoneInputValidatorState(s))
            }

            OptionalInfoField.Description -> {
                viewModel.loadPlans().emit(s)
            }

            OptionalInfoField.Service -> {
                viewModel.loadSettings().emit(s)
            }

            else -> {}
        }
    }
}

/*
 * Merges the five optional-field values into one PayeeOptionalInfoState and serves as the view
 * model's combine transform. isValid is false only when a present contact name or phone validator
 * is invalid. A null validator counts as valid, and the other three fields are never checked.
 */
package app.payee.form

import payee.form.PayeeOptionalInfoState
import validation2.InputValidatorState.LengthInputValidatorState
import validation2.InputValidatorState.PhoneInputValidatorState

// 将各个可选信息字段合并为 PayeeOptionalInfoState。
class OptionalInfoCombiner {
    suspend operator fun invoke(
        contactNameState: LengthInputValidatorState?,
        accountNumber: String?,
        phoneState: PhoneInputValidatorState?,
        descriptionText: String?,
        serviceText: String?
    ) = PayeeOptionalInfoState(
        isValid = (contactNameState?.isValid ?: true)
                && (phoneState?.isValid ?: true),
        contactName = contactNameState?.input,
        accountNumberWithPayee = accountNumber,
        phone = phoneState?.input,
        description = descriptionText,
        service = serviceText
    )
}

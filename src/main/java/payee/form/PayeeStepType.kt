/*
 * The steps of the payee form: first info, bank details and optional info.
 */
package payee.form

enum class PayeeStepType {
    FirstInfo,
    BankDetails,
    OptionalInfo,
}

package bank.details

/**
 * The three fields of the bank details form.
 */
enum class BankDetailsInputType {
    Routing,
    Number,
    ConfirmNumber,
}

package payee.form

/** The fields of the payee's bank details step. */
enum class BankDetailType {
    BankName,
    RoutingNumber,
    BankAccountNumber,
    ConfirmBankAccountNumber,
}

package payee.form

/** The optional fields of the add/edit payee form. */
enum class OptionalInfoField {
    ContactName,
    AccountNumberWithPayee,
    Phone,
    Description,
    Service,
}

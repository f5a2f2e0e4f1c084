package rppsinfo

/** The inputs of the RPPS biller details step. */
enum class RppsFirstInfoField {
    Name,
    ZipCode,
    AccountNumber,
    ConfirmAccountNumber,
}

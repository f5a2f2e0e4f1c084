package app.banking.ui

enum class BankAction {
    FromBank,
    ToBank,
}

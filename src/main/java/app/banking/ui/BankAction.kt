package app.banking.ui

enum class BankAction {
    FromBank,
    ToBank;

    fun opposite(): BankAction = if (this == FromBank) ToBank else FromBank
}

/*
 * Fixed menu-action sets: the empty set offers nothing, and the default set offers deposit,
 * transfer, payment and account details.
 */
package app.accounts.ui

sealed class TransactionActionSet(val actions: Set<MenuAction>) {
    object EmptyActionSet : TransactionActionSet(
        setOf()
    )

    object DefaultActionSet : TransactionActionSet(
        setOf(
            MenuAction.DepositCheck,
            MenuAction.TransferMoney,
            MenuAction.SendPayment,
            MenuAction.AccountDetails
        )
    )
}

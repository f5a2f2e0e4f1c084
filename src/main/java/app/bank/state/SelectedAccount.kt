package app.bank.state

import bank.account.Account

/**
 * One side of a transfer: the chosen account, and whether that side still needs a choice.
 */
data class SelectedAccount(
    val baseBankAccount: Account?,
    val isMissingBank: Boolean,
)

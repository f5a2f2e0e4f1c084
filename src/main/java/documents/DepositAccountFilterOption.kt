package documents

import app.deposit3.DepositAccountEntity

/**
 * A deposit account offered as a bank statement filter; isSelected marks the account shown.
 */
data class DepositAccountFilterOption(val account: DepositAccountEntity, val isSelected: Boolean) : FilterOption

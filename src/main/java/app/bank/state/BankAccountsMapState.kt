/*
 * Groups account maps by kind, together with a flag that allows bank addition.
 */
package app.bank.state

data class BankAccountsMapState(
    val primaryAccounts: Map<*, *>,
    val bvAccounts: Map<*, *>,
    val externalBankAccounts: Map<*, *>,
    val allowBankAddition: Boolean
) {
    /**
     * On duplicate keys the later map wins, so external beats bv, which beats primary.
     */
    val allAccounts: Map<*, *>
        get() = primaryAccounts + bvAccounts + externalBankAccounts
}

package bank.account

/**
 * An account money can move from or to: a deposit account or a linked bank account.
 */
interface Account {
    val slug: String?
    val balance: Double?
    val title: String
    val isBVAccount: Boolean
}

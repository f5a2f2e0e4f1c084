package app.checking

/**
 * Which number a copy action copies.
 */
enum class AccountType {
    ACCOUNT,
    ROUTING
}

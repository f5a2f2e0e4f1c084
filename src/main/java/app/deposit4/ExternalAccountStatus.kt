package app.deposit4

/**
 * What the first-check-deposit prompt offers: nothing (NONE), or linking an account, depending on
 * whether the user already has external accounts.
 */
enum class ExternalAccountStatus {
    NONE,
    DEFAULT,
    HAS_EXTERNAL_ACCOUNTS
}

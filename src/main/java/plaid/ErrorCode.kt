/*
 * Known error codes; one value, DUPLICATE_ACCOUNT, is defined.
 */
package plaid

enum class ErrorCode {
    DUPLICATE_ACCOUNT,
}

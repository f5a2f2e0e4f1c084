/*
 * Three status values for a flow: STARTED, SUCCESS and FAILED.
 */
package plaid

enum class PlaidStatusCode {
    STARTED,
    SUCCESS,
    FAILED,
}

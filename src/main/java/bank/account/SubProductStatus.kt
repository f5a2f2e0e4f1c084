/*
 * Whether a sub-product is Closed or Active; there is no other state.
 */
package bank.account

enum class SubProductStatus {
    Closed,
    Active,
}

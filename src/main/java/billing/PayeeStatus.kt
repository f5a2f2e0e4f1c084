/*
 * Three payee states: Active, Draft and Deleted.
 */
package billing

enum class PayeeStatus {
    Active,
    Draft,
    Deleted,
}

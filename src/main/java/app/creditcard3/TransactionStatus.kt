/*
 * Settlement state of a transaction: pending, processed or Unknown.
 */
package app.creditcard3

enum class TransactionStatus {
    Unknown,
    Pending,
    Processed
}

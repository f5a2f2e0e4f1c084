/*
 * Card sub-state: damaged, stolen or lost, plus Unknown.
 */
package app.creditcard3

enum class CardSubStatus {
    Unknown,
    Damaged,
    Stolen,
    Lost
}

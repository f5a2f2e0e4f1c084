/*
 * Card lifecycle states from creation through activation, locking and closing, plus Unknown.
 */
package app.creditcard3

enum class CardStatus {
    Unknown,
    Created,
    Active,
    Locked,
    ReadyToActivate,
    Closed
}

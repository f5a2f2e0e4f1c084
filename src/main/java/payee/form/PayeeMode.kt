/*
 * The modes the payee form can be in: add, add during send payment, or edit.
 */
package payee.form

enum class PayeeMode {
    Add,
    AddForSendPayment,
    Edit,
}

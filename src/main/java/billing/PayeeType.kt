/*
 * Each payee type carries a one-letter serverKey, either P or B.
 */
package billing

enum class PayeeType(val serverKey: String) {
    Individual("P"),
    Business("B"),
}

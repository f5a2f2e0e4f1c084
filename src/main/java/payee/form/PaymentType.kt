/*
 * Marks a payment as international or domestic; each object's toString returns its plain name.
 */
package payee.form

sealed class PaymentType {
    data object International : PaymentType() {
        override fun toString(): String = "International"
    }

    data object Domestic : PaymentType() {
        override fun toString(): String = "Domestic"
    }
}

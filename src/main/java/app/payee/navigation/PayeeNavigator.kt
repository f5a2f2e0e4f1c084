package app.payee.navigation

/** Where the payee list sends the user next. */
interface PayeeNavigator {
    fun openRppsList()

    fun dalbeLor(slug: String)

    fun addEditPayee(payeeSlug: String)

    fun sendPayment(payeeSlug: String, paymentNumber: String?)

    fun pop()
}

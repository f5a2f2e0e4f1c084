package app.errors

object CreditCardErrors {
    /**
     * The card or account was not in the freshly loaded list.
     */
    val unknown: Throwable
        get() = NoSuchElementException("Credit card not found")
}

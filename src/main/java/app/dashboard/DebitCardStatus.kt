package app.dashboard

/**
 * The company's product flags that the home screen branches on.
 */
data class DebitCardStatus(
    val showDormancy: Boolean,
    val hasDda: Boolean,
    val isDdaSuspended: Boolean,
    val isCreditCardSuspended: Boolean,
)

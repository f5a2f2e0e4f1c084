/*
 * Declares three actions, createPaymentLink, popMain and pop, each taking no arguments and
 * returning nothing.
 */
package j8

interface ValteZoActions {
    fun createPaymentLink()

    fun popMain()

    fun pop()
}

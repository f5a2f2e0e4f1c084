/*
 * Navigation for a credit card flow: on to confirmation, or back.
 */
package app.creditcard

interface CardRouter {
    fun openConfirmation()

    fun pop()
}

/*
 * A one-method contract whose navigateBack the caller invokes.
 */
package bankdetails

interface AccountRouter {
    fun navigateBack()
}

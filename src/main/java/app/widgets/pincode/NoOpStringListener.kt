/*
 * Callback that accepts a string and ignores it, a no-op default.
 */
package app.widgets.pincode

internal object NoOpStringListener : (String) -> Unit{
    override operator fun invoke(param: String) = Unit
}

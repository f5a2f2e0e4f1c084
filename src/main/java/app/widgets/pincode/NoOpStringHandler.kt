/*
 * Shared callback that accepts a string and does nothing with it.
 */
package app.widgets.pincode

internal object NoOpStringHandler : (String)-> Unit {
    override operator fun invoke(param: String) = Unit
}

/*
 * Two app bar modes, list and details, as singleton objects.
 */
package app.syrito

sealed class AppBarState {
    data object List : AppBarState()
    data object Details : AppBarState()
}

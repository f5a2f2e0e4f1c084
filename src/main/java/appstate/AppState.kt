/*
 * Closed set of app visibility states: background, foreground, or not yet known.
 */
package appstate

sealed class AppState {
    data object Background : AppState()
    data object Foreground : AppState()
    data object Unknown : AppState()
}

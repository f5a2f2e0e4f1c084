/*
 * Tags an app bar click callback as either a confirm or back action.
 */
package ui.appbar

sealed class ClickAction(val onClick: () -> Unit) {
    class ConfirmAction(onClick: () -> Unit): ClickAction(onClick)
    class BackAction(onClick: () -> Unit): ClickAction(onClick)
}

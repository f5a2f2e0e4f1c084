/*
 * Screen state of app bar mode and close flag; the default starts on the list, not closing.
 */
package app.syrito

data class ValteZoState(
    val appBarState: AppBarState,
    val closeFlow: Boolean = false,
) {
    companion object {
        val default = ValteZoState(
            appBarState = AppBarState.List,
            closeFlow = false,
        )
    }
}

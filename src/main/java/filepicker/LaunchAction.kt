package filepicker

/** Starts a picker or camera launcher remembered by a composable. */
interface LaunchAction {
    fun launch()
}

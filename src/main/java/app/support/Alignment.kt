package app.support

/**
 * Where a dialog or toast sits on the screen.
 */
enum class Alignment {
    TOP,
    CENTER,
    BOTTOM,
}

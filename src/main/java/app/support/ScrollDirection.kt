package app.support

/**
 * Where a scrolled list has come to rest.
 */
enum class ScrollDirection {
    Top,
    Bottom
}

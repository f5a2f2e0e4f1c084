package ui.productstate

/**
 * Size of a product state notice.
 */
enum class DisplayMode {
    Small,
    Big
}

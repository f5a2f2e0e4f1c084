package app.widgets.anim

/**
 * Whether a dialog dims the screen behind it.
 */
enum class BackgroundType {
    NONE,
    DEFAULT,
}

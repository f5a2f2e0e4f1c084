package widgets

/**
 * How the nested scaffold sizes the spacer above its top bar.
 */
enum class ScaffoldInsets {
    /** The status bar inset as it is. */
    Idle,

    /** No spacer. */
    Zero,

    /** The status bar inset, capped at the default inset. */
    ReCalculate,
}

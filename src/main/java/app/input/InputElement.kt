package app.input

/**
 * Element inside of the input string to be masked
 */
data class InputElement(
    val content: String,
    val type: MaskMode,
    val index: Int,
    val realInputIndex : Int,
)

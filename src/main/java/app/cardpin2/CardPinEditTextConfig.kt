package app.cardpin2

/**
 * Configuration class to define the behavior and format of the PIN edit text.
 */
data class CardPinEditTextConfig(
    /**
     * The fixed size of the PIN input, e.g., 4 for a PIN of 4 digits.
     */
    val size: Int = 0,

    /**
     * The mask applied to the PIN input.
     */
    val mask: String = ""
)

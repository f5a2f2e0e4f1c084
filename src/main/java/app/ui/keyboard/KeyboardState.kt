package app.ui.keyboard

/**
 * Keyboard state sealed class for the keyboard status
 * @property height the height of the keypad in pixels
 */
sealed class KeyboardState(private val height: Int) {

    /**
     * Represents the open state of the keyboard
     * @property height the height of the keypad in pixels
     */
    class Open(height: Int) : KeyboardState(height)

    /**
     * Represents the closed state of the keyboard
     * @property height the height of the keypad in pixels
     */
    class Closed(height: Int = 0) : KeyboardState(height)
}

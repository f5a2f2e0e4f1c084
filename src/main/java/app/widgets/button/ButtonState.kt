package app.widgets.button

/**
 * B U T T O N   S T A T E
 * ------------------------------------
 * Represents the current state of a button for UI interactions.
 */
sealed class ButtonState {
    /** The button is in normal state, ready for interaction */
    data object IdleState : ButtonState()

    /** The button is currently loading or processing an action */
    data object LoadingState : ButtonState()

    /** The button is disabled and should not allow user interaction */
    data object Disabled : ButtonState()
}

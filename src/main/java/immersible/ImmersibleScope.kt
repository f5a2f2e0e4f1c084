package immersible

/** What a screen drawn by ImmersibleScreen gets: whether it is leaving the immersive view, how to toggle it, and how to report an action. */
interface ImmersibleScope {
    val isClosing: Boolean
    val closeHandler: () -> Unit
    val onAction: (String) -> Unit
}

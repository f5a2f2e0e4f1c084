package utils

/**
 * Adapts a plain click to ClickableText's handler, which also gets the tapped character offset.
 */
fun textClickHandler(onClick: () -> Unit): (Int) -> Unit = { onClick() }

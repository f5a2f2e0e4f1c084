/*
 * Models what tapping a transaction row does: None is the only non-clickable case and keeps the
 * empty default action, while the other cases return their supplied lambda.
 */
package app.transaction

sealed class ClickAction {
    data object None : ClickAction()

    open val action: () -> Unit = {}

    data class MoreInfo(val clickableAction: () -> Unit) : ClickAction() {
        override val action: () -> Unit
            get() = clickableAction
    }

    data class ViewCheckImages(val clickableAction: () -> Unit) : ClickAction() {
        override val action: () -> Unit
            get() = clickableAction
    }

    val isClickable: Boolean
        get() = this != None
}

package app.alert.model

/** What an alert button does: close the alert, or open its link. */
enum class ButtonAction {
    Dismiss,
    Link
}

package app.ui.form

/** The user's moves through a form message's sections. */
enum class FormDirection {
    Back,
    Next,
    Submit,
    Leave,
    CancelLeave,
}

package app.ui.form

/** What the form message's buttons ask for (the previous section, the next one, or sending the form): moves of [FormDirection]. */
typealias SubmitOrNextAction = FormDirection

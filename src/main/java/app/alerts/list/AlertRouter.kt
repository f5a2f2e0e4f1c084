package app.alerts.list

/**
 * Where the alert settings list can go.
 */
interface AlertRouter {
    fun goBack()

    fun openHome()

    fun openAlertDetails(id: String)
}

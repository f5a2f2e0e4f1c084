package app.alerts.details

/**
 * Where the alert settings details screen can go.
 */
interface AlertsRouter {
    fun goBack()

    fun openDefault()
}

/*
 * Models the outcome of a location check as three fixed states plus a Result that carries a
 * formatted location string.
 */
package app.location2

sealed class LocationAuthorizationStatus(private val label: String) {

    data object Disabled : LocationAuthorizationStatus("")

    data object Restricted : LocationAuthorizationStatus("Restricted")

    data object NotDetermined : LocationAuthorizationStatus("Not Determined")

    data class Result(val value: String) : LocationAuthorizationStatus(value) {
        override fun getLabel() = value
    }

    open fun getLabel() = label

    /**
     * True for every status except Disabled, so Restricted and NotDetermined also count as
     * enabled.
     */
    fun isEnabled() = this != Disabled
}

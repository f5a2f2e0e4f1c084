/*
 * Home load errors; HomeMeFailure records a failed user fetch and whether company selection
 * started it.
 */
package app.home

sealed class HomeFailure(message: String?) : Throwable(message) {
    data class HomeMeFailure(override val message: String?, val fromCompanySelect: Boolean) :
        HomeFailure(message)
}

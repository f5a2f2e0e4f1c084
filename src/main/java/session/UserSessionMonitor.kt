/*
 * Setter and getter for whether the user session is active.
 */
package session

interface UserSessionMonitor {
    fun setActive(active: Boolean)

    fun isActive(): Boolean
}

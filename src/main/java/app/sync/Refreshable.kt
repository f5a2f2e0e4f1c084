/*
 * A one-method contract for triggering a full refresh.
 */
package app.sync

interface Refreshable {
    fun refreshAll()
}

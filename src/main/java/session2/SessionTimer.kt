/*
 * A session timer with two calls: start and restart.
 */
package session2

interface SessionTimer {
    fun start()

    fun restart()
}

/*
 * A one-method contract whose pop the caller invokes.
 */
package app.zalravex.compose

interface BackHandler {
    fun pop()
}

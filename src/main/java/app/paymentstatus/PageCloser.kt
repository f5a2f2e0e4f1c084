/*
 * A single close action, so a caller depends on nothing else.
 */
package app.paymentstatus

interface PageCloser {
    fun close()
}

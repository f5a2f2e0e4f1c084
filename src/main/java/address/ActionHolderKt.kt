/*
 * Returns the holder's Address only when its visibility lambda reports true; otherwise it returns
 * null and never calls the action lambda.
 */
package address

internal fun ActionHolder.visibleAction(): Address? {
    if (this.isVisible()) {
        return this.getAction()
    }
    return null
}

/*
 * Pairs a check's front and back URL strings, with a shared empty instance.
 */
package app.checkdeposit.capture

data class CheckUrlData(val frontUrl: String, val backUrl: String) {

    companion object {
        val empty = CheckUrlData("", "")
    }
}

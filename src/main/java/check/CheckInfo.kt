/*
 * A check's number with its front and rear, each possibly null.
 */
package check

data class CheckInfo(
    val checkNumber: String?,
    val front: String?,
    val rear: String?,
)

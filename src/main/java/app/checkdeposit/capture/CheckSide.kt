/*
 * Names the two faces of a check that can be captured.
 */
package app.checkdeposit.capture

enum class CheckSide {
    FRONT,
    BACK
}

/*
 * Closed set of three singleton ValidationError cases: Empty, NotMatch and Pattern.
 */
package validation

sealed class ValidationMatch : ValidationError {
    data object Empty : ValidationMatch()
    data object NotMatch : ValidationMatch()
    data object Pattern : ValidationMatch()
}

/*
 * Declares three bare enum constants, in the order EMPTY, NOT_MATCH, PATTERN, with no fields.
 */
package validation2

enum class ActivationStyle {
    EMPTY,
    NOT_MATCH,
    PATTERN,
}

package app.spendinglimit

/**
 * Bounds in cents of a spending limit; the upper bound is replaced once the account's limit is known.
 */
class LimitRange(min: Long, max: Long) {
    var lower: Long = min
    var upper: Long = max
}

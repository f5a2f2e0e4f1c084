package validation

/**
 * Marker for the reasons a [Validator] rejects an input.
 */
interface ValidationError

/*
 * Pairs a URL with the parameter entries used for async validation.
 */
package app.entity

data class AsyncValidationInfoEntity(
    val url: String,
    val params: List<AsyncValidationParamEntity>,
)

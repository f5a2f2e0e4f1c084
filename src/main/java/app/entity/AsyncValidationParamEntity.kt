/*
 * Maps a key to a parameter name, with a required flag.
 */
package app.entity

data class AsyncValidationParamEntity(
    val key: String,
    val parameterName: String,
    val required: Boolean,
)

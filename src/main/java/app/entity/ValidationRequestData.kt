package app.entity

/**
 * One dynamic-field value to check on the server: the validation parameter, the endpoint path and
 * the value entered.
 */
data class ValidationRequestData(
    val param: String,
    val path: String,
    val value: String,
)

/*
 * Extension form of ApiErrors.asApiError; a null receiver is forwarded too.
 */
package app.error

fun Throwable?.asApiError(): ApiException? = ApiErrors.asApiError(this)

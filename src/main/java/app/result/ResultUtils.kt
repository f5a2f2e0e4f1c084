/*
 * Extension helpers test a DataResult's case, extract its value or error, and convert between
 * DataError and Throwable.
 */
package app.result

import app.error.asApiError

fun DataResult<*>.isSuccess(): Boolean {
    return this is DataResult.Success
}

fun DataResult<*>.isFailure(): Boolean {
    return this is DataResult.Failure
}

/**
 * Null when a GeneralError carries no throwable.
 */
fun DataError.toThrowable(): Throwable? {
    return when (this) {
        is DataError.GeneralError -> this.throwable
        is DataError.ServerError -> this.serverException
    }
}

/**
 * Exceptions that asApiError recognizes become ServerError; otherwise GeneralError wraps this
 * throwable.
 */
fun Throwable.toDataError(): DataError {
    return this.asApiError()?.let { DataError.ServerError(it) }
        ?: DataError.GeneralError(this)
}

/**
 * Null also for a Success holding null.
 */
fun <T> DataResult<T>.successOrNull(): T? {
    return when (this) {
        is DataResult.Success -> value
        else -> null
    }
}

fun <T> DataResult<T>.getSuccessValue(): T {
    return (this as DataResult.Success<T>).value
}

fun DataResult<*>.errorOrNull(): DataError? {
    return when (this) {
        is DataResult.Failure -> this.error
        else -> null
    }
}

/**
 * Also null for a Failure whose GeneralError holds no throwable.
 */
fun DataResult<*>.exceptionOrNull(): Throwable? {
    return when (this) {
        is DataResult.Success -> null
        is DataResult.Failure -> error.toThrowable()
    }
}

val DataResult<*>.exceptionOrNull: Throwable?
    get() = exceptionOrNull()

val DataResult<*>.isSuccess: Boolean
    /**
     * JvmName avoids a JVM signature clash with the isSuccess() and isFailure() functions.
     */
    @JvmName("isSuccessValue") get() = isSuccess()

val DataResult<*>.isFailure: Boolean
    @JvmName("isFailureValue") get() = isFailure()

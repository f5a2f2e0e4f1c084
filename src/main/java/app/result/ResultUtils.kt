package app.result

import app.error.asApiError

fun DataResult.isSuccess(): Boolean {
    return this is DataResult.Success
}

fun DataResult.isFailure(): Boolean {
    return this is DataResult.Error
}

/**
 * Can return null, since a GeneralError may hold no throwable.
 */
fun DataError.toThrowable(): Throwable? {
    return when (this) {
        is DataError.GeneralError -> this.throwable
        is DataError.ServerError -> this.serverException
    }
}

/**
 * Throwables that asApiError recognises become ServerError; all others become GeneralError.
 */
fun Throwable.toDataError(): DataError {
    return this.asApiError()?.let { DataError.ServerError(it) }
        ?: DataError.GeneralError(this)
}

/**
 * Also null when a Success holds a null value.
 */
fun DataResult.successOrNull(): Any? {
    return when (this) {
        is DataResult.Success -> value
        else -> null
    }
}

fun DataResult.getSuccessValue(): Any? {
    // Throws ClassCastException on an Error, so check isSuccess first.
    return (this as DataResult.Success).value
}

fun DataResult.errorOrNull(): DataError? {
    return when (this) {
        is DataResult.Error -> this.error
        else -> null
    }
}

fun DataResult.exceptionOrNull(): Throwable? {
    return when (this) {
        is DataResult.Success -> null
        is DataResult.Error -> error.toThrowable()
    }
}

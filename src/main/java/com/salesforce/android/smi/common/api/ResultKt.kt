/*
 * Helpers to unwrap a Result's value or chain another Result-producing step.
 */
@file:JvmName("ResultKt")

package com.salesforce.android.smi.common.api

fun <T> Result<T>.getData(): T? {
  return (this as? Result.Success<T>)?.data
}

/**
 * Only Success runs block; other states propagate, and Error keeps its exception.
 */
fun <T, R> Result<T>.map(block: (T) -> Result<R>): Result<R> {
  return when (this) {
    is Result.Loading -> Result.Loading
    is Result.Empty -> Result.Empty
    is Result.Error -> Result.Error(exception)
    is Result.Success<T> -> block(data)
  }
}

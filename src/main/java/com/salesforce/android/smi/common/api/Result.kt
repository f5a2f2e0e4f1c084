package com.salesforce.android.smi.common.api

/**
 * A generic class that holds a value with its loading status.
 */
sealed class Result<out R> {
  /**
   * Error, Empty and Loading are typed as Result<Nothing>, so they fit any Result<T>.
   */
  data class Success<out T>(val data: T) : Result<T>()
  data class Error(val exception: Exception) : Result<Nothing>()
  object Empty : Result<Nothing>()
  object Loading : Result<Nothing>() {

  }

  override fun toString(): String {
    return when (this) {
      is Success<*> -> "Success[data=$data]"
      is Error -> "Error[exception=$exception]"
      is Empty -> "Empty"
      is Loading -> "Loading"
    }
  }
}

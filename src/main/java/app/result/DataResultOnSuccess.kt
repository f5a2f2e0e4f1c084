/*
 * Runs the action only on a Success, then returns the receiver.
 */
package app.result

inline fun <T> DataResult<T>.onSuccess(action: (T) -> Unit): DataResult<T> {
    if (this is DataResult.Success) action(value)
    return this
}

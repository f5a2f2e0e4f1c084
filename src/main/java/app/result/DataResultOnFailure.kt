/*
 * Runs the action only on a Failure, then returns the receiver.
 */
package app.result

inline fun <T> DataResult<T>.onFailure(action: (DataResult.Failure) -> Unit): DataResult<T> {
    if (this is DataResult.Failure) action(this)
    return this
}

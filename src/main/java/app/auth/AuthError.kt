/*
 * Closed set of auth failures: rooted device, or server error with optional cause.
 */
package app.auth

sealed class AuthError(){


    data object  RootedDeviceError : AuthError()
    data class  ServerError(val throwable: Throwable?) : AuthError()

}

/*
 * Narrows a Throwable to ApiException, returning null for any other type, including a null
 * argument.
 */
package app.error;

public abstract class ApiErrors {
    public static final ApiException asApiError(final Throwable th) {
        if (th instanceof ApiException) {
            return (ApiException) th;
        }
        return null;
    }
}

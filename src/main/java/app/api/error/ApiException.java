/*
 * Checked exception that carries only an integer status code and no message.
 */
package app.api.error;

public final class ApiException extends Exception {
    public final int statusCode;

    public ApiException(int statusCode) {
        this.statusCode = statusCode;
    }
}

/*
 * CodedException fixed to code 1009 that always takes a message.
 */
package app.exception;

public class NetworkException extends CodedException {

    public NetworkException(String message) {
        super(1009, message);
    }
}

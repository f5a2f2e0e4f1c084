/*
 * CodedException fixed to code 1002, with or without a message.
 */
package app.exception;

public class ServerException extends CodedException {

    public ServerException() {
        super(1002);
    }

    public ServerException(String message) {
        super(1002, message);
    }
}

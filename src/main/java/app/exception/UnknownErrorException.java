/*
 * CodedException fixed to code 1002, the same code as ServerException, so checking getCode alone
 * cannot tell the two apart.
 */
package app.exception;

public class UnknownErrorException extends CodedException {

    public UnknownErrorException() {
        super(1002);
    }

    public UnknownErrorException(String message) {
        super(1002, message);
    }

    public UnknownErrorException(Throwable cause) {
        super(1002, cause);
    }
}

package app.exception;

/**
 * A runtime exception with a numeric error code.
 */
public class CodedRuntimeException extends RuntimeException {

    private int code;

    public CodedRuntimeException(int code) {
        super();
        this.code = code;
    }

    /**
     * Without an argument the code is 0, with no message or cause.
     */
    public CodedRuntimeException() {
        super();
        this.code = 0;
    }

    public int getCode() {
        return code;
    }
}

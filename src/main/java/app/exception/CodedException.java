/*
 * Each constructor stores its code unchanged for getCode, and subclasses fix the value, such as
 * 1009 or 1002.
 */
package app.exception;

/**
 * A checked exception with a numeric error code.
 */
public class CodedException extends Exception {

    /**
     * Assigned only in the constructors and never changed afterwards.
     */
    private int code;

    public CodedException(int code) {
        super();
        this.code = code;
    }

    public CodedException(int code, String message) {
        super(message);
        this.code = code;
    }

    public CodedException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

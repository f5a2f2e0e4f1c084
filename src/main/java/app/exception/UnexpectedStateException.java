/*
 * Unchecked exception with no code, message or members of its own.
 */
package app.exception;

public class UnexpectedStateException extends RuntimeException {
}

/*
 * Captures a throwable and its cause chain as immutable records. Each record holds the localized
 * message, the class name and the trimmed stack trace, and the records link outermost to innermost
 * through cause.
 */
package app.stacktrace;

import java.util.Stack;

public class ThrowableInfo {
    public final String message;
    public final String className;
    public final StackTraceElement[] stackTrace;
    public final ThrowableInfo cause;

    private ThrowableInfo(String message, String className, StackTraceElement[] stackTrace, ThrowableInfo cause) {
        this.message = message;
        this.className = className;
        this.stackTrace = stackTrace;
        this.cause = cause;
    }

    public static ThrowableInfo from(Throwable throwable, StackTraceTrimmer stackTraceTrimmer) {
        // The chain is pushed outermost first, so popping builds the innermost record first. Each
        // outer record can then take the already-built inner one as its cause.
        Stack<Throwable> stack = new Stack<>();
        while (throwable != null) {
            stack.push(throwable);
            throwable = throwable.getCause();
        }

        ThrowableInfo info = null;
        while (!stack.isEmpty()) {
            Throwable current = stack.pop();
            info = new ThrowableInfo(
                    current.getLocalizedMessage(),
                    current.getClass().getName(),
                    stackTraceTrimmer.trim(current.getStackTrace()),
                    info
            );
        }
        // A null throwable leaves the stack empty and yields null.
        return info;
    }
}

/*
 * Contract for turning an array of stack frames into a possibly shorter one.
 */
package app.stacktrace;

public interface StackTraceTrimmer {
    StackTraceElement[] trim(StackTraceElement[] elements);
}

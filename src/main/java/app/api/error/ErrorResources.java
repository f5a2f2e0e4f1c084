/*
 * Exposes one static integer constant, ERROR_MESSAGE; the abstract class has no other members.
 */
package app.api.error;

public abstract class ErrorResources {
    public static final int ERROR_MESSAGE = 2132017585;
}

/*
 * Single-method contract for anything that supports a pop operation.
 */
package app.stack;

public interface Poppable {
    void pop();
}

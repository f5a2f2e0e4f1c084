/*
 * Declares start, push by origin string, pop and finish for a screen stack.
 */
package dalbelor;

public interface StackController {
    void finish();

    void pop();

    void push(String origin);

    void start();
}

/*
 * Stack of account modes, where pop reports success as a boolean.
 */
package app.menu2;

public interface ModeStack {
    boolean pop();

    void push(AccountMode accountMode);
}

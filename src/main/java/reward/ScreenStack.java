/*
 * Screen stack that can only pop the top screen.
 */
package reward;

public interface ScreenStack {
    void pop();
}

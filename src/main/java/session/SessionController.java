/*
 * Lifecycle contract with start, stop and pop operations for a session.
 */
package session;

public interface SessionController {
    void start();
    
    void stop();
    
    void pop();
}

/*
 * Navigation contract with open, close and pop operations for a session.
 */
package app.profile.dialog;

public interface SessionNavigator {
    void open();
    
    void close();
    
    void pop();
}

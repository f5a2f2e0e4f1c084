/*
 * Navigation contract for settings with one operation that pops back.
 */
package app.settings5;

public interface SettingsNavigator {
    void pop();
}

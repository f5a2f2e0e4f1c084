/*
 * Data callback told when the session changes and which keys were updated.
 */
package session;

import app.ui.base.DataCallback;

import java.util.Set;

public interface SessionListener extends DataCallback {
    void onSessionChanged();
    
    void onKeysUpdated(Set updatedKeys);
}

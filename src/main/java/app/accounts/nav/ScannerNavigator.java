/*
 * Callback contract that takes an Android Context and offers pop plus resume, pause and destroy
 * hooks.
 */
package app.accounts.nav;

import android.content.Context;

public interface ScannerNavigator {

    void attachContext(Context context);

    void pop();

    void onResume();

    void onPause();

    void onDestroy();
}

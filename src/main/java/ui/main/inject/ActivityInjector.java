/*
 * Component contract that injects dependencies into a MainAppActivity.
 */
package ui.main.inject;

import com.belrano.app.ui.activities.main.MainAppActivity;

public interface ActivityInjector {
    void inject(MainAppActivity activity);
}

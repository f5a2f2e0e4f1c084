/*
 * Declares a single inject operation that takes an InitialActivity and returns nothing.
 */
package app.initial;

import com.belrano.app.ui.activities.initial.InitialActivity;

public interface InitialActivityInjector {

    void inject(InitialActivity initialActivity);

}

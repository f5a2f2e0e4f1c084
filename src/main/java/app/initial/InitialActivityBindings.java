package app.initial;

import com.belrano.app.ui.activities.initial.InitialActivity;
import deeplinks.DeepLinkHandler;

/**
 * Hands the deep link handler to the activity.
 */
public abstract class InitialActivityBindings {

    /**
     * Overwrites any handler set before; a null handler is stored as is, with no check.
     */
    public static void bindListener(InitialActivity initialActivity, DeepLinkHandler deepLinkHandler) {
        initialActivity.deeplinksHandler = deepLinkHandler;
    }
}

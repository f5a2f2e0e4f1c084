/*
 * Member-injection helpers that store each dependency into the matching field of MainAppActivity,
 * one static setter per field. The setters assign directly with no null check, so passing null
 * leaves that field null, and calling a setter again replaces the earlier instance.
 */
package ui.main.inject;

import app.analytics7.AnalyticsReporter;
import app.crashreport.ErrorReporter;
import app.contract.ViewActions;
import app.dialogs2.GlobalMessagingHandler;
import app.dialogs2.PermissionHandler;
import app.review2.ReviewHelper;
import com.belrano.app.ui.activities.main.MainAppActivity;

public abstract class ActivityBindings {

    /**
     * The activity's fields are written from another package, so they must be public for these
     * assignments to compile.
     */
    public static void injectAnalyticsReporter(MainAppActivity mainAppActivity, AnalyticsReporter analyticsReporter) {
        mainAppActivity.analyticsReporter = analyticsReporter;
    }

    public static void injectErrorReporter(MainAppActivity mainAppActivity, ErrorReporter errorReporter) {
        mainAppActivity.errorReporter = errorReporter;
    }

    public static void injectGlobalMessagingHandler(MainAppActivity mainAppActivity, GlobalMessagingHandler globalMessagingHandler) {
        mainAppActivity.globalMessagingHandler = globalMessagingHandler;
    }

    public static void injectPermissionHandler(MainAppActivity mainAppActivity, PermissionHandler permissionHandler) {
        mainAppActivity.permissionHandler = permissionHandler;
    }

    /**
     * The ViewActions argument is stored in the field named plaidManager.
     */
    public static void injectPlaidManager(MainAppActivity mainAppActivity, ViewActions plaidManager) {
        mainAppActivity.plaidManager = plaidManager;
    }

    public static void injectReviewHelper(MainAppActivity mainAppActivity, ReviewHelper reviewHelper) {
        mainAppActivity.reviewHelper = reviewHelper;
    }
}

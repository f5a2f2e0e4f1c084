/*
 * Provides file storage over a cache directory and a content resolver, plus the session state
 * repository. The repository combines logout analytics, error reporting, a refresher, the session
 * timer, the user-session monitor and an analytics session.
 */
package app.di3

import android.content.ContentResolver
import app.crashreport.ErrorReporter
import app.files2.CacheFileActions
import app.files2.MediaStorage
import app.sync.Refreshable
import app.timing.PendoSessionTracker
import app.timing.StateRepository
import analytics.events2.LogoutTracker
import kotlinx.coroutines.CoroutineScope
import analytics.session.AnalyticsSession
import session.UserSessionMonitor
import session2.SessionTimer
import java.io.File

class StorageModule {

    fun createFileStorage(
        cacheDir: File,
        contentResolver: ContentResolver
    ): CacheFileActions = MediaStorage(cacheDir, contentResolver)

    /**
     * The arguments reach PendoSessionTracker in a different order from how they are declared
     * here: scope comes first and the session timer last. Keep the two lists in step when either
     * one changes.
     */
    fun createAppSessionTracker(
        analyticsEvents: LogoutTracker,
        bvCrashlytics: ErrorReporter,
        applicationScope: CoroutineScope,
        repoCleaner: Refreshable,
        sessionTimer: SessionTimer,
        userSessionMonitor: UserSessionMonitor,
        pendoSession: AnalyticsSession
    ): StateRepository = PendoSessionTracker(
        applicationScope,
        analyticsEvents,
        bvCrashlytics,
        repoCleaner,
        userSessionMonitor,
        pendoSession,
        sessionTimer
    )

}

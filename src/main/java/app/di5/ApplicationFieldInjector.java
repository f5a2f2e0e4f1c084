/*
 * Static setters that store injected dependencies into fields of a BVApplication, one dependency
 * per method and with no checks. The body of each method decides which field it writes:
 * injectAnalytics writes appComponent, injectLogger writes preLaunchExecutor, injectSettings
 * writes appLifecycleMonitor, injectStore writes workerFactory and injectTracker writes
 * imageLoader.
 */
package app.di5;

import app.actions.Performable;
import appstate.AppLifecycleMonitor;
import com.belrano.app.BVApplication;
import app.profiling.ThreatMetrixProfiler;
import androidx.work.WorkerFactory;
import coil.ImageLoader;

public abstract class ApplicationFieldInjector {
    public static void injectAnalytics(BVApplication application, ThreatMetrixProfiler threatMetrixProfiler) {
        application.appComponent = threatMetrixProfiler;
    }

    public static void injectLogger(BVApplication application, Performable performable) {
        application.preLaunchExecutor = performable;
    }

    public static void injectSettings(BVApplication application, AppLifecycleMonitor appLifecycleMonitor) {
        application.appLifecycleMonitor = appLifecycleMonitor;
    }

    public static void injectStore(BVApplication application, WorkerFactory workerFactory) {
        application.workerFactory = workerFactory;
    }

    public static void injectTracker(BVApplication application, ImageLoader pdfLoader) {
        application.imageLoader = pdfLoader;
    }
}

package app.di3;

import inject.ModuleMarker;
import static inject.NullChecks.requireNonNull;
import android.content.Context;

import androidx.work.WorkManager;

public abstract class ProvideWorkManagerFactory implements ModuleMarker {
    /**
     * Uses the WorkManagerProvider singleton, so this provider takes no module parameter.
     */
    public static WorkManager provide(Context context) {
        return requireNonNull(WorkManagerProvider.INSTANCE.createWorkManager(context));
    }
}

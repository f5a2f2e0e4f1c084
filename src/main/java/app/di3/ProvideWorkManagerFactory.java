/*
 * Supplies WorkManager from the WorkManagerProvider singleton using only the Context, and takes no
 * module instance, unlike the other factories; a null result throws a NullPointerException.
 */
package app.di3;

import dagger.internal.Factory;
import static dagger.internal.Preconditions.checkNotNullFromProvides;
import android.content.Context;

import androidx.work.WorkManager;

public abstract class ProvideWorkManagerFactory implements Factory {
    public static WorkManager provide(Context context) {
        return checkNotNullFromProvides(WorkManagerProvider.INSTANCE.createWorkManager(context));
    }
}

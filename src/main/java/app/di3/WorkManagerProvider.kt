/*
 * Single holder that returns WorkManager's shared instance for a context.
 */
package app.di3

import android.content.Context
import androidx.work.WorkManager

object WorkManagerProvider {

    fun createWorkManager(
        context: Context
    ): WorkManager = WorkManager.getInstance(context)

}

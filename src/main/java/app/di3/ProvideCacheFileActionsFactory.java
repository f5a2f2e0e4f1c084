/*
 * Builds CacheFileActions from the cache directory and ContentResolver via
 * StorageModule.createFileStorage, forwarding both arguments as given; a null return raises a
 * NullPointerException through checkNotNullFromProvides.
 */
package app.di3;

import dagger.internal.Factory;
import static dagger.internal.Preconditions.checkNotNullFromProvides;
import android.content.ContentResolver;
import app.files2.CacheFileActions;

import java.io.File;

public abstract class ProvideCacheFileActionsFactory implements Factory {

  public static CacheFileActions provide(StorageModule storageModule, File cacheDir,
      ContentResolver contentResolver) {
    return checkNotNullFromProvides(storageModule.createFileStorage(cacheDir, contentResolver));
  }
}

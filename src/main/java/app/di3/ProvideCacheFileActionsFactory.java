package app.di3;

import inject.ModuleMarker;
import static inject.NullChecks.requireNonNull;
import android.content.ContentResolver;
import app.files2.CacheFileActions;

import java.io.File;

public abstract class ProvideCacheFileActionsFactory implements ModuleMarker {

  /**
   * createFileStorage builds CacheFileActions over the given cache directory and ContentResolver.
   */
  public static CacheFileActions provide(StorageModule storageModule, File cacheDir,
      ContentResolver contentResolver) {
    return requireNonNull(storageModule.createFileStorage(cacheDir, contentResolver));
  }
}

/*
 * Turns AppPackage's fixed package name into an injectable String, rejecting a null value with a
 * NullPointerException.
 */
package app.di3;

import dagger.internal.Factory;
import static dagger.internal.Preconditions.checkNotNullFromProvides;

public abstract class ProvideAppPackageNameFactory implements Factory {

    public static String provide(AppPackage appPackage) {
        return checkNotNullFromProvides(appPackage.getPackageName());
    }
}

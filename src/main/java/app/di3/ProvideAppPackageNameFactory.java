package app.di3;

import inject.ModuleMarker;
import static inject.NullChecks.requireNonNull;

public abstract class ProvideAppPackageNameFactory implements ModuleMarker {

    /**
     * Exposes the fixed name from AppPackage as an injectable String.
     */
    public static String provide(AppPackage appPackage) {
        return requireNonNull(appPackage.getPackageName());
    }
}

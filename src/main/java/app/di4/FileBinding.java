package app.di4;

import files.FileRepository;
import injection.ModuleMarker;
import injection.NullChecks;
import repository.RefreshableRepository;

public abstract class FileBinding implements ModuleMarker {
    /**
     * The module's result is cast to RefreshableRepository, and a wrong type throws
     * ClassCastException.
     */
    public static RefreshableRepository resolve(RepositoryModule module, FileRepository repository) {
        return (RefreshableRepository) NullChecks.checkNotNull(
                module.provideFileRepository(repository));
    }
}

/*
 * Static provider that has RepositoryModule expose a FileRepository as a RefreshableRepository,
 * throwing through Dagger's null check on a null result.
 */
package app.di4;

import files.FileRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import repository.RefreshableRepository;

public abstract class FileBinding implements Factory {
    public static RefreshableRepository resolve(RepositoryModule module, FileRepository repository) {
        return (RefreshableRepository) Preconditions.checkNotNullFromProvides(
                module.provideFileRepository(repository));
    }
}

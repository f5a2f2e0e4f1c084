/*
 * Static provider that has RepositoryModule expose a PromotionRepository as a
 * RefreshableRepository, throwing through Dagger's null check if the module returns null.
 */
package app.di4;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import domain.PromotionRepository;
import repository.RefreshableRepository;

public abstract class PromotionBinding implements Factory {
    public static RefreshableRepository resolve(RepositoryModule module, PromotionRepository repository) {
        return (RefreshableRepository) Preconditions.checkNotNullFromProvides(
                module.providePromotionRepository(repository));
    }
}

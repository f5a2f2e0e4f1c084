package app.di4;

import injection.ModuleMarker;
import injection.NullChecks;
import paymentlinks.PaymentLinksRepository;
import repository.RefreshableRepository;

public abstract class PaymentLinksBinding implements ModuleMarker {
    /**
     * The module's result is cast to RefreshableRepository, and any other type throws
     * ClassCastException at run time.
     */
    public static RefreshableRepository resolve(RepositoryModule module, PaymentLinksRepository repository) {
        return (RefreshableRepository) NullChecks.checkNotNull(
                module.providePaymentLinksRepository(repository));
    }
}

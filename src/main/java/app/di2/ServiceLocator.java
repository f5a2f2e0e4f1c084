package app.di2;

import cache.Service;
import cache.ServiceFactory;

public abstract class ServiceLocator {

    /**
     * One table is built when the class loads, and every caller shares it.
     */
    private static final ServiceFactory services = new ServiceFactory(Arrangement.defaults());

    // Resolves the entry for the given class from the shared table.
    public static Service getService(Class serviceClass) {
        return services.get(serviceClass);
    }
}

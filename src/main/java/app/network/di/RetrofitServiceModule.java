/*
 * Exposes RetrofitModule's provideEmptyRetrofit result. Unlike RetrofitWithClientModule, it needs
 * no client, Gson or error mapper.
 */
package app.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public abstract class RetrofitServiceModule implements Factory {
    public static Retrofit provideRetrofit(RetrofitModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideEmptyRetrofit());
    }
}

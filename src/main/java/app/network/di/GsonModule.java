/*
 * Exposes RetrofitModule's Gson, the instance RetrofitWithClientModule passes into
 * provideRetrofit. A null result throws.
 */
package app.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.google.gson.Gson;

public abstract class GsonModule implements Factory {
    public static Gson provideGson(RetrofitModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideGson());
    }
}

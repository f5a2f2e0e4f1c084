package app.network.di;

import app.di.ModuleMarker;
import app.di.NullChecks;

import retrofit2.Retrofit;

public abstract class RetrofitServiceModule implements ModuleMarker {
    /**
     * Supplies the Retrofit from provideEmptyRetrofit, which takes no injected client or Gson.
     */
    public static Retrofit provideRetrofit(RetrofitModule module) {
        return NullChecks.checkNotNull(module.provideEmptyRetrofit());
    }
}

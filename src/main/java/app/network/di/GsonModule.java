package app.network.di;

import app.di.ModuleMarker;
import app.di.NullChecks;

import com.google.gson.Gson;

public abstract class GsonModule implements ModuleMarker {
    /**
     * Supplies the Gson that RetrofitWithClientModule passes to Retrofit.
     */
    public static Gson provideGson(RetrofitModule module) {
        return NullChecks.checkNotNull(module.provideGson());
    }
}

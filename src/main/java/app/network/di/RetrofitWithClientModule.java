/*
 * Builds Retrofit from an OkHttpClient, the Gson from GsonModule and an ErrorMapper, passed to
 * RetrofitModule.provideRetrofit in that order. A null result makes checkNotNullFromProvides
 * throw.
 */
package app.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.errors.ErrorMapper;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public abstract class RetrofitWithClientModule implements Factory {
    public static Retrofit provideRetrofitWithClient(RetrofitModule module,
                                                     OkHttpClient okHttpClient, Gson gson,
                                                     ErrorMapper mapper) {
        return Preconditions.checkNotNullFromProvides(module.provideRetrofit(okHttpClient, gson, mapper));
    }
}

/*
 * Wraps OkHttp's HttpLoggingInterceptor behind a private constructor and hands intercept to it;
 * the Builder's level starts at NONE, so nothing is logged unless level() is called before
 * build().
 */
package app.network.logging

import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

/**
 * OkHttp's logging interceptor, built with the level given to [Builder.level].
 */
class HttpLoggingInterceptor2 private constructor(
    private val delegate: HttpLoggingInterceptor
) : Interceptor by delegate {

    class Builder {
        private var level = HttpLoggingInterceptor.Level.NONE

        fun level(level: HttpLoggingInterceptor.Level) = apply { this.level = level }

        fun build() = HttpLoggingInterceptor2(HttpLoggingInterceptor().setLevel(level))
    }
}

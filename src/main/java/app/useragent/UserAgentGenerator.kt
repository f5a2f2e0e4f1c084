/*
 * Builds a User-Agent string from build and device data plus time-based and random tokens. It
 * builds the string on the first read and returns the cached copy afterward. UserAgentInterceptor
 * reads it for each request.
 */
package app.useragent

import build.BuildDataProvider
import device.AndroidIdHolder
import javax.inject.Provider
import java.util.UUID
import okio.ByteString.Companion.encode

open class UserAgentGenerator(
    private val androidIdFetcher: Provider<AndroidIdHolder>,
    private val buildDataProvider: BuildDataProvider
) {

    // Built once and reused for every request.
    private var cachedUserAgent: String? = null

    val userAgent: String
        get() {
            // The built string is never empty, so after the first build later reads return the
            // same value, including the same UUID.
            if (cachedUserAgent.isNullOrEmpty()) {
                // The clock is read once so both derived tokens use the same time. For 1000 ms,
                // Var1 is "14000" and the hash input ends in "9000".
                val timeStamp = currentTimeMillis
                val scaledTimeStamp = (timeStamp * 14).toString()
                val timeStampHash = (("SECRET_SALT_PLACEHOLDER" + (timeStamp * 9)).encode().md5().hex())
                val androidId = androidIdFetcher.get().androidId

                cachedUserAgent =
                    "android-exampleapp/10703160 " +
                            "Phone/${buildDataProvider.phone} " +
                            "Model/${buildDataProvider.model} " +
                            "Android/${buildDataProvider.androidVersion} " +
                            "Var1/$scaledTimeStamp " +
                            "Var2/$timeStampHash " +
                            "Var3/$androidId " +
                            "Var4/${UUID.randomUUID().toString().replace("-", "")}"
            }

            return cachedUserAgent.orEmpty()
        }

    companion object {
        val currentTimeMillis: Long
            get() = System.currentTimeMillis()
    }
}

/*
 * Values parsed from Flutter preferences; a null field means migrate skips that write.
 */
package app.migration

data class FlutterStoreResult(
    val email: String? = null,
    val password: String? = null,
    val isFirstTimeVisiting: Boolean? = null,
    val biometricsEnabled: Boolean? = null,
    val tdCookie: String? = null
)

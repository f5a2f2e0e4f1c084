package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.Firebase as AppContext
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings as ConfigSettings

/**
 * Returns the shared [FirebaseRemoteConfig] instance.
 */
fun AppContext.remoteConfig(): FirebaseRemoteConfig {
    // Every call returns the default-app singleton whatever the receiver is, so settings made
    // through one caller apply to all.
    return FirebaseRemoteConfig.getInstance()
}
/**
 * Applies [init] to a new [ConfigSettings.Builder] and returns the built settings.
 */
fun buildSettings(init: ConfigSettings.Builder.() -> Unit): ConfigSettings {
    // A fresh builder per call keeps one caller's settings out of another's.
    val builder = ConfigSettings.Builder()
    builder.init()
    return builder.build()
}

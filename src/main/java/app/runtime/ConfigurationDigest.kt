package app.runtime

import android.content.res.Configuration

/** The part of a [Configuration] that changes how a resource image looks: its night mode. */
object ConfigurationDigest {
    fun digest(configuration: Configuration): Int = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
}

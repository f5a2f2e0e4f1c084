/*
 * Exposes the installed app's name and version as plain strings.
 */
package app.info

interface PackageInfoProvider {
    val appName: String
    val appVersion: String
}

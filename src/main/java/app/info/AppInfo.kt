/*
 * Holds the app name and version it is given and exposes them through PackageInfoProvider.
 */
package app.info

internal class AppInfo(override val appName: String, override val appVersion: String) :
    PackageInfoProvider

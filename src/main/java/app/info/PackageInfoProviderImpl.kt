package app.info

import android.content.Context

/**
 * Name and version of the installed app, read from the package manager.
 */
class PackageInfoProviderImpl(context: Context) : PackageInfoProvider {
    override val appName: String = context.applicationInfo.loadLabel(context.packageManager).toString()

    override val appVersion: String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
}

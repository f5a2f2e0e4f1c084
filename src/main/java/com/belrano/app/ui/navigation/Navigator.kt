/*
 * The contract for moving between Screen values, setting a keyed result, popping, and following
 * URIs or route strings; pop and handleDeepLink report a Boolean.
 */
package com.belrano.app.ui.navigation

import android.content.Context
import android.net.Uri

interface Navigator {
    fun attachContext(context: Context)

    fun navigate(screen: Screen, otherScreen: Screen? = null, flag: Boolean = false)

    fun push(screen: Screen)

    fun navigateWithArgs(screen: Screen, flag: Boolean, args: Pair<String, Any>)

    fun setResult(result: Pair<String, Any?>)

    fun replace(screen: Screen, flag: Boolean)

    fun pop(): Boolean

    fun handleDeepLink(uri: Uri): Boolean

    fun navigateToRoute(route: String)
}

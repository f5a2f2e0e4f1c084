/*
 * A deep-link builder callback that sets the URI pattern to the given page deep link's string
 * form.
 */
package com.belrano.app.ui.navigation

import androidx.navigation.NavDeepLinkDslBuilder

class DeepLinkBuilderAction(private val deepLink: PageDeepLink) : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(navDeepLink: NavDeepLinkDslBuilder) {
        navDeepLink.uriPattern = deepLink.toUriString()
    }
}

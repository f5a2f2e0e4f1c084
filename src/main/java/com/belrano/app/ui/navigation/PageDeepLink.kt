/*
 * Builds a deep-link URI string for a route, with its arguments joined as a query; createDeepLinks
 * turns each argument name into a name={name} placeholder pair.
 */
package com.belrano.app.ui.navigation

data class PageDeepLink(val route: String, val arguments: List<String>) {

    fun toUriString(): String {
        return buildString {
            append("bvapp://app.example/$route")
            if (arguments.isNotEmpty()) {
                append("?")
                arguments.forEach {
                    // Each argument gets a trailing ampersand and only the last is stripped, so
                    // route "home" with ["a={a}", "b={b}"] ends in "/home?a={a}&b={b}".
                    append("$it&")
                }
            }
        }.removeSuffix("&")
    }

    companion object {

        /**
         * Returns a list that always holds exactly one link.
         */
        fun createDeepLinks(route: String, arguments: List<String>): List<PageDeepLink> =
            buildList {
                add(
                    PageDeepLink(route = route,
                        arguments = arguments.map { "$it={$it}" })
                )
            }

    }
}

package com.belrano.app.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
sealed class Page(
    private val route: String,
    private val supportDeeplink: Boolean = false,
) : Screen {

    /**
     * Defaults let ViewCheck be built without arguments.
     */
    @Serializable
    data class ViewCheck(
        val frontImageSlug: String = "",
        val backImageSlug: String = "",
        val initialSelectedSlug: String = "",
    ) : Page("view_check")

    @Serializable
    data object Welcome : Page("welcome")
}

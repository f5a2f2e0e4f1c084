package com.belrano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

/**
 * A page that slides in from the end and, going back, slides out the way it came.
 */
inline fun <reified T : Any> NavGraphBuilder.composableHorizontalSlide(
    deepLinks: List<NavDeepLink> = emptyList(),
    noinline content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
) {
    composable<T>(
        deepLinks = deepLinks,
        enterTransition = EnterSlideTransition,
        exitTransition = ExitSlideTransition,
        popEnterTransition = EnterSlideBackTransition,
        popExitTransition = ExitSlideBackTransition,
        content = content,
    )
}

/**
 * A page that rises from the bottom of the screen.
 */
inline fun <reified T : Any> NavGraphBuilder.composableBottomToTop(
    deepLinks: List<NavDeepLink> = emptyList(),
    noinline content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
) {
    composable<T>(
        deepLinks = deepLinks,
        enterTransition = EnterScaleTransition,
        exitTransition = ExitScaleTransition,
        content = content,
    )
}

/**
 * A page that appears and leaves with no animation.
 */
inline fun <reified T : Any> NavGraphBuilder.composableNoneAnimation(
    deepLinks: List<NavDeepLink> = emptyList(),
    noinline content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
) {
    composable<T>(
        deepLinks = deepLinks,
        enterTransition = { androidx.compose.animation.EnterTransition.None },
        exitTransition = { androidx.compose.animation.ExitTransition.None },
        content = content,
    )
}

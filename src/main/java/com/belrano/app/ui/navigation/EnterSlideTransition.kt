/*
 * Slides the incoming destination in toward the start edge. Start follows layout direction, so
 * content enters from the right in left-to-right layouts and from the left in right-to-left ones.
 */
package com.belrano.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import androidx.compose.animation.core.tween

object EnterSlideTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    /**
     * Slide-in enter transition lasting 350 ms
     */
    fun enterTransition(composable: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return composable.slideIntoContainer(
            towards = AnimatedContentTransitionScope.SlideDirection.Start,
            animationSpec = tween(350),
        )
    }

    /**
     * Forwards to enterTransition, so the object can be passed wherever a scope-to-EnterTransition
     * function is expected.
     */
    override fun invoke(composable: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        enterTransition(composable)
}

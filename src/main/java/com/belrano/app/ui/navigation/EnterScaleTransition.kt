/*
 * Slides the incoming destination upward into the container, so it enters through the bottom edge.
 * Nothing is scaled.
 */
package com.belrano.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import androidx.compose.animation.core.tween

object EnterScaleTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    /**
     * Slide-in enter transition lasting 350 ms
     */
    fun enterTransition(composable: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return composable.slideIntoContainer(
            towards = AnimatedContentTransitionScope.SlideDirection.Up,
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

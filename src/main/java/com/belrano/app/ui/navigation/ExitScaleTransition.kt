/*
 * Slides the outgoing destination upward out of the container, so it leaves through the top edge.
 * Nothing is scaled.
 */
package com.belrano.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import androidx.compose.animation.core.tween

object ExitScaleTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    /**
     * Slide-out exit transition lasting 350 ms
     */
    fun exitTransition(composable: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return composable.slideOutOfContainer(
            towards = AnimatedContentTransitionScope.SlideDirection.Up,
            animationSpec = tween(350),
        )
    }

    /**
     * Forwards to exitTransition, so the object can be passed wherever a scope-to-ExitTransition
     * function is expected.
     */
    override fun invoke(composable: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        exitTransition(composable)
}

/*
 * Slides the outgoing destination out through the left edge. Left is absolute, so in right-to-left
 * layouts it moves opposite to EnterSlideTransition's Start-based entry.
 */
package com.belrano.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import androidx.compose.animation.core.tween

object ExitSlideTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    /**
     * Slide-out exit transition lasting 350 ms
     */
    fun exitTransition(composable: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return composable.slideOutOfContainer(
            towards = AnimatedContentTransitionScope.SlideDirection.Left,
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

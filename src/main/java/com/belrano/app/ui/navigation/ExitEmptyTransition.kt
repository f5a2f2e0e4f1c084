/*
 * Supplies an exit transition that does nothing. The scope is ignored and ExitTransition.None is
 * returned, so the leaving destination vanishes at once, the same as ExitNoneTransition.
 */
package com.belrano.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

object ExitEmptyTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    fun exitTransition(composable: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return ExitTransition.None
    }

    override fun invoke(composable: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        exitTransition(composable)
}

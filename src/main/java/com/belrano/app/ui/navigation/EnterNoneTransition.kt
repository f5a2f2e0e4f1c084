/*
 * Supplies an enter transition that does nothing. The scope is ignored and EnterTransition.None is
 * returned, so the destination appears at once, the same as EnterEmptyTransition.
 */
package com.belrano.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

object EnterNoneTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    fun enterTransition(composable: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return EnterTransition.None
    }

    override fun invoke(composable: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        enterTransition(composable)
}

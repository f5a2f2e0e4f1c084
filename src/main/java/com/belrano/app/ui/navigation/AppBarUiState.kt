/*
 * Holds an app bar's page title, an integer page key and its actions, which default to none.
 */
package com.belrano.app.ui.navigation

import ui.appbar.ActionBarItem as AppBarAction

data class AppBarUiState(
    val pageTitle: String,
    val pageKey: Int,
    val actions: List<AppBarAction> = emptyList(),
)

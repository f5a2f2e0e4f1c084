package com.belrano.app.ui.navigation

/**
 * actions defaults to an empty list, so callers may pass only the title and key.
 */
data class AppBarUiState(
    val pageTitle: String,
    val pageKey: Int,
    val actions: List<AppBarAction> = emptyList(),
)

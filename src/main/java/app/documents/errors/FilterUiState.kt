/*
 * Pairs a filter button's state with the currently selected filters.
 */
package app.documents.errors

import app.filter.FilterButtonUiState

data class FilterUiState(val filterButtonUiState: FilterButtonUiState, val selectedFilters: List<Any>) {
    }

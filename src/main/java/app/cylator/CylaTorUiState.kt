package app.cylator

/**
 * Holds the income field's error text; null means no error.
 */
data class CylaTorUiState(
    val errorInputIncome:String?,
)

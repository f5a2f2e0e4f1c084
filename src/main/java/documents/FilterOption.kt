package documents

/**
 * An option offered by the document list's filter sheet.
 */
sealed interface FilterOption

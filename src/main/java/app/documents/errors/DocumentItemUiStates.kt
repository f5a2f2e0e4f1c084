package app.documents.errors

import com.belrano.domain.entity.documents.DocumentType

/**
 * Represents the UI state of a single document item displayed in a list.
 *
 * This data class maps a [DocumentEntity] from the domain layer into
 * a UI-friendly structure suitable for display.
 *
 * The data class precomputes values such as the title, file name, URL, and subtitle,
 * reducing the need for additional formatting logic in the UI layer.
 *
 * ### Intended Usage
 * This class is typically instantiated in a [DocumentCategoryMapper] implementation,
 * which transforms raw entities into UI states for presentation in the UI.
 *
 * @property id The unique identifier of the document.
 * @property title The title of the document.
 * @property fileName The name of the document file.
 * @property url The remote URL of the document file.
 * @property documentType The type of the document.
 * @property subtitle Optional subtitle text (e.g., formatted date or category label).
 */
data class DocumentItemUiStates(
    val id: String,
    val title: String,
    val fileName: String,
    val url: String,
    val documentType: DocumentType,
    val subtitle: String? = null
)

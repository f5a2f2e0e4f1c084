package app.documents.errors

import android.content.Context
import app.bottomsheet.BottomSheetState
import app.documents2.DocumentCategoryMapper
import app.filter.FilterButtonUiState
import app.filter.FilterItemUiState
import app.util.ifNotEmpty
import app.util.mapIfNotEmpty
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import com.belrano.domain.entity.documents.DocumentCategoryEntity
import document.AccountSelection
import document.DocumentEntity
import documents.DepositAccountFilterOption
import documents.FilterOption
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Implementation of [DocumentCategoryMapper] that converts domain-level document
 * entities and filter models into UI-ready representations.
 *
 * This mapper acts as the presentation layer adapter between:
 * - Domain layer: [DocumentEntity], [DocumentCategoryEntity], [FilterOption], [AccountSelection]
 * - UI layer: [DocumentItemUiStates], [BottomSheetState], [FilterUiState]
 *
 * It is responsible for:
 * - Converting document categories into human-readable names
 * - Transforming raw document entities into UI-ready [DocumentItemUiStates] models
 * - Building filter UI states (bottom sheet + selected filter summary)
 * - Localizing category names using Android resources
 *
 * @property context Android [Context] used to access string resources and resolve
 * localized category names dynamically.
 */
class DocumentUiMapper(
    private val context: Context
) : DocumentCategoryMapper {

    /**
     * Builds the subtitle text for a document item.
     *
     * The output format is:
     * ```
     * "<Category Name> - <Formatted Date>"
     * ```
     *
     * Behavior:
     * - The category name is resolved dynamically using Android resources
     * - The date format depends on the [DocumentCategoryEntity]:
     *   - `TaxForms` → `yyyy`
     *   - `Uploads` → `MM/dd/yyyy`
     *   - all other categories → no date
     *
     * Rules:
     * - If category name cannot be resolved, it is omitted
     * - If date is null or format is not defined, it is omitted
     *
     * @param documentEntity The document used to extract category and date
     * @param entity The grouping model for formatting rules
     * @return Composed subtitle string or `null` if nothing is available
     */
    private fun buildSubtitle(
        documentEntity: DocumentEntity,
        entity: DocumentCategoryEntity
    ): String? {

        // A document with no category gets no category name; the subtitle can still carry a date.
        val categoryName: String? = documentEntity.category?.let { category ->
            try {
                // getIdentifier returns 0 when no string is named
                // "title_document_category_<category>", and getString(0) then throws. This is how
                // an unknown category ends up without a name.
                context.getString(
                    context.resources.getIdentifier(
                        "title_document_category_${category.lowercase(Locale.ROOT)}",
                        "string",
                        context.packageName
                    )
                )
            } catch (_: Exception) {
                // A category that cannot be resolved is left out, so the item still gets its date
                // rather than failing.
                null
            }
        }
        // Only tax forms and uploads show a date. Tax forms show just the four-digit year; uploads
        // show month, day and year.
        val datePattern =
            when (entity) {
                DocumentCategoryEntity.TaxForms -> "yyyy"
                DocumentCategoryEntity.Uploads -> "MM/dd/yyyy"
                else -> null
            }
        // A date is shown only when the document has one and its category has a pattern.
        val formattedDate = documentEntity.date?.let {
            datePattern?.let{ dateFormat->
                it.format(DateTimeFormatter.ofPattern(dateFormat))
            }
        }
        // With both parts the result is "<category> - <date>". With one part there is no
        // separator. With neither, the joined string is empty.
        return listOfNotNull(categoryName, formattedDate).joinToString(" - ")
            .mapIfNotEmpty { this }
    }

    /** Returns the localized display name of [categoryEntity]. */
    override fun toDisplayName(
        categoryEntity: DocumentCategoryEntity
    ): String =
        when(categoryEntity) {
            // This when has no else branch, so a new DocumentCategoryEntity value will not compile
            // until it is mapped here.
            DocumentCategoryEntity.BankingStatements ->
                context.getString(R.string.documents_group_reason_line_of_credit)

            DocumentCategoryEntity.CreditCardStatements ->
                context.getString(R.string.documents_group_reason_credit_card)

            DocumentCategoryEntity.Letters ->
                context.getString(R.string.documents_group_reason_letters)

            DocumentCategoryEntity.TaxForms ->
                context.getString(R.string.documents_group_reason_tax_report)

            DocumentCategoryEntity.Agreements ->
                context.getString(R.string.documents_group_reason_advances)

            DocumentCategoryEntity.Uploads ->
                context.getString(R.string.documents_group_reason_uploads)
        }

    /** Maps [documentEntity] to its UI state, with a subtitle built for [categoryEntity]. */
    override fun createUploadRequest(
        documentEntity: DocumentEntity,
        categoryEntity: DocumentCategoryEntity
    ): DocumentItemUiStates =
        DocumentItemUiStates(
            id = documentEntity.id,
            title = documentEntity.documentName,
            fileName = documentEntity.fileName,
            url = documentEntity.fileUrl,
            documentType = documentEntity.documentType,
            subtitle = buildSubtitle(documentEntity, categoryEntity)
        )

    /** Whether every element of [list] is an instance of [type]. */
    private fun <T> allElementsInstanceOf(list: List<T>, type: Class<*>): Boolean =
        list.all { type.isInstance(it) }

    /**
     * Builds the account selection bottom sheet when every option is a deposit account;
     * `null` otherwise.
     */
    override fun buildCategoryList(bankAccounts: List<FilterOption>?): BottomSheetState? {

        // A null list gives null through the safe call.
        return bankAccounts?.ifNotEmpty { accounts ->

            when {

                // This is all or nothing: a single option that is not a deposit account means no
                // sheet at all.
                allElementsInstanceOf(
                    accounts,
                    DepositAccountFilterOption::class.java
                ) -> {
                    BottomSheetState(
                        title = context.getString(R.string.documents_filter_category),
                        key = R.string.documents_filter_apply,
                        items = accounts.map {

                            // This cast cannot fail, because the check above proved every element
                            // is a DepositAccountFilterOption.
                            BottomSheetItem.forDepositAccount(
                                (it as DepositAccountFilterOption).account
                            )
                        }
                    )
                }
                else -> {
                    null
                }
            }
        }
    }

    /** Builds the filter UI state for a selected account; `null` for anything else. */
    override fun createCategoryItem(
        accountSelection: AccountSelection?
    ): FilterUiState? {

        // Only a selected account produces a filter summary; null and every other selection give
        // no filter state.
        return when (accountSelection) {

            is AccountSelection.Account -> {

                FilterUiState(
                    filterButtonUiState = FilterButtonUiState(
                        iconRes = R.drawable.ic_document_management_2,
                        textRes = R.string.documents_filter_title
                    ),
                    selectedFilters = listOf(
                        FilterItemUiState(
                            id = accountSelection.accountId,
                            title = accountSelection.accountName,
                            icon = R.drawable.ic_account,
                            testKey = R.string.documents_filter_account
                        )
                    )
                )
            }

            else -> {
                null
            }
        }
    }
}

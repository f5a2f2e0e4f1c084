/*
 * Routes a document request to the repository call for its category and returns that paged result
 * as is. Most categories pass page and pageSize straight through. Card statements first look up
 * card accounts, and banking statements take the account from the filter, with any missing id sent
 * as an empty string.
 */
package app.documents.usecase

import app.creditcard.CreditCardRepository
import app.documents.repository.DocumentRepository
import app.result.DataResult
import app.result.successOrNull
import com.belrano.data.models.creaditcard.response.toCreditCardAccount
import com.belrano.domain.entity.documents.DocumentCategoryEntity
import document.AccountSelection
import document.DocumentEntity
import paging.PagingEntity

class DocumentListUseCase(
    private val repository: DocumentRepository,
    private val creditCardRepository: CreditCardRepository
) {
    suspend fun loadDocuments(
        category: DocumentCategoryEntity,
        filter: AccountSelection?,
        page: Int,
        pageSize: Int
    ): DataResult<PagingEntity<DocumentEntity>> {
        // As an expression, this when must cover every category, so each new category needs a
        // branch here.
        return when (category) {
            DocumentCategoryEntity.Uploads -> repository.getFilteredDocuments(
                page = page,
                pageSize = pageSize
            )
            DocumentCategoryEntity.Agreements -> repository.getServiceAgreements(
                page = page,
                pageSize = pageSize
            )
            DocumentCategoryEntity.TaxForms -> repository.getTaxDocuments(
                page = page,
                pageSize = pageSize
            )
            // Letters take no paging arguments, so page and pageSize have no effect for this
            // category.
            DocumentCategoryEntity.Letters -> repository.getBankLetter()
            DocumentCategoryEntity.CreditCardStatements -> {
                // Statements are loaded for the first credit card account; an empty id is used when none is available
                val creditCardId = creditCardRepository.getCreditCardAccounts().successOrNull()?.firstOrNull()?.toCreditCardAccount()?.id
                // The card account id is passed in as the document type.
                repository.getDocumentsByType(
                    type = creditCardId ?: "",
                    page = page,
                    pageSize = pageSize
                )
            }
            DocumentCategoryEntity.BankingStatements -> {
                // The filter matters only here: null or any selection other than Account gives an
                // empty id.
                val accountId = (filter as? AccountSelection.Account)?.accountId ?: ""
                // Page and pageSize are passed unchanged as offset and limit.
                repository.getBankStatements(
                    accountSlug = accountId,
                    offset = page,
                    limit = pageSize
                )
            }
        }
    }
}

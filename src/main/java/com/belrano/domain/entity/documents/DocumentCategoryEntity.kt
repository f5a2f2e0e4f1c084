/*
 * Lists the categories a document can be filed under.
 */
package com.belrano.domain.entity.documents

enum class DocumentCategoryEntity {
    BankingStatements, CreditCardStatements, Letters, TaxForms, Agreements, Uploads
}

package com.belrano.app.ui.navigation

import util.emptyString
import com.belrano.domain.entity.documents.DocumentCategoryEntity
import com.belrano.domain.entity.documents.DocumentType
import kotlinx.serialization.Serializable

@Serializable
sealed class Page(
    override val route: String,
    override val supportDeeplink: Boolean = false
) : Screen {

    sealed interface Documents {
        @Serializable
        data object Categories : Page(route = "document_categories", supportDeeplink = true)

        /**
         * With no category given, the list opens BankingStatements.
         */
        @Serializable
        data class List(val category: DocumentCategoryEntity = DocumentCategoryEntity.BankingStatements) :
            Page(route = "document_list", supportDeeplink = true)

        /**
         * Unlike Categories and List, Preview keeps supportDeeplink false; every field has a
         * default so it can be built with no arguments.
         */
        @Serializable
        data class Preview(
            val url: String = String.emptyString,
            val documentType: DocumentType = DocumentType.PDF,
            val documentName: String = String.emptyString,
            val fileName: String = String.emptyString,
        ) :
            Page(route = "document_preview")
    }
}

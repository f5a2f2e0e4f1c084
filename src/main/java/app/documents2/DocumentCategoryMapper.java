/*
 * Turns filter options, account selections, documents and categories into bottom sheet state,
 * filter and item UI states, and display names for the documents screen.
 */
package app.documents2;

import app.bottomsheet.BottomSheetState;
import app.documents.errors.DocumentItemUiStates;
import app.documents.errors.FilterUiState;

import com.belrano.domain.entity.documents.DocumentCategoryEntity;

import document.AccountSelection;
import document.DocumentEntity;
import documents.FilterOption;

import java.util.List;

/**
 * Maps document categories to UI elements.
 */
public interface DocumentCategoryMapper {
    public BottomSheetState buildCategoryList(List<FilterOption> categories);

    public FilterUiState createCategoryItem(AccountSelection account);

    /**
     * Combines one document with a DocumentCategoryEntity into the item UI states.
     */
    public DocumentItemUiStates createUploadRequest(DocumentEntity document, DocumentCategoryEntity account);

    public String toDisplayName(DocumentCategoryEntity category);
}

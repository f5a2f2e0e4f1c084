/*
 * View contract for a documents screen, exposed through coroutine sources. It has a paged
 * StateFlow of DocumentEntity items, the current category as a StateFlow, and Flows of account
 * selections and filter options. It also takes calls that refresh, hide the preview and set a
 * field.
 */
package app.documents2;

import app.ui.base.DataCallback;

import androidx.paging.PagingData;

import com.belrano.domain.entity.documents.DocumentCategoryEntity;

import document.AccountSelection;
import document.DocumentEntity;
import documents.FilterOption;

import java.util.List;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;

public interface DocumentDetailsView extends DataCallback {
    public void refreshDocument();
    public Flow<AccountSelection> getDocumentActions();
    public StateFlow<PagingData<DocumentEntity>> getDocumentList();
    public StateFlow<DocumentCategoryEntity> getDocumentState();
    public Flow<List<FilterOption>> getDocumentPreview();

    public void hideDocumentPreview();

    public void setDocumentField(String field, String document);
}

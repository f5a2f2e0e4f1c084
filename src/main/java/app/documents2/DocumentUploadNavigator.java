package app.documents2;

import com.belrano.domain.entity.documents.DocumentType;

/**
 * Navigation callbacks of the document upload flow.
 */
public interface DocumentUploadNavigator {
    /**
     * The document type is the third argument, under the name currency.
     */
    public void navigateToUpload(String accountId, String amount, DocumentType currency, String description);

    public void pop();

    public void navigateToPreview(String documentId);
}

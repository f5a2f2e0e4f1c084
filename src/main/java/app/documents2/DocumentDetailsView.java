package app.documents2;

import app.ui.base.DataCallback;

import fm.N_2;
import fm.h_2;

public interface DocumentDetailsView extends DataCallback {
    public void refreshDocument();
    public h_2 getDocumentActions();
    public N_2 getDocumentList();
    public h_2 getDocumentState();
    public h_2 getDocumentPreview();

    public void hideDocumentPreview();

    /**
     * Sets one named field; both the field and its value are strings.
     */
    public void setDocumentField(String field, String document);
}

/*
 * Singleton ErrorState for a general documents error. It uses the same drawable and description
 * resource as EmptyDocumentsErrorState, but a different title and an ErrorLoading body instead of
 * GeneralEmpty.
 */
package app.documents.errors;

import app.core.common.TextSourceKt;
import app.error2.ErrorState;
import emptystate.EmptyState;
import com.belrano.app.R;

public final class GeneralDocumentsErrorState extends ErrorState {

    /** Singleton instance. */
    public static final GeneralDocumentsErrorState instance = new GeneralDocumentsErrorState();

    /**
     * Private, so the static instance field is the only object ever built.
     */
    private GeneralDocumentsErrorState() {
        super(R.drawable.ic_documents_empty, TextSourceKt.ofResource(R.string.error_dialog_title), null, null,
                new EmptyState.ErrorLoading(R.string.documents_error_description));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof GeneralDocumentsErrorState)) return false;
        // Equality depends only on the class, so any instance equals the singleton.
        return true;
    }

    @Override
    public int hashCode() {
        // A fixed value keeps hashCode consistent with the class-only equals.
        return -1153321185;
    }

    @Override
    public String toString() {
        return "GeneralDocumentsErrorState";
    }
}

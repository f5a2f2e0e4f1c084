/*
 * Singleton ErrorState for the empty documents case. It passes a drawable, a title text, two null
 * slots and a GeneralEmpty body to the superclass. Its equality is by class alone.
 */
package app.documents.errors;

import app.core.common.TextSourceKt;
import app.error2.ErrorState;
import emptystate.EmptyState;
import com.belrano.app.R;

public final class EmptyDocumentsErrorState extends ErrorState {

    /** Singleton instance (INSTANCE). */
    public static final EmptyDocumentsErrorState instance = new EmptyDocumentsErrorState();

    /**
     * Private, so the static instance field is the only object ever built.
     */
    private EmptyDocumentsErrorState() {
        super(R.drawable.ic_documents_empty, TextSourceKt.ofResource(R.string.documents_empty_title), null, null,
                new EmptyState.GeneralEmpty(R.string.documents_error_description));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof EmptyDocumentsErrorState)) return false;
        // Every object of this class counts as equal, which matches having just one instance.
        return true;
    }

    @Override
    public int hashCode() {
        // A fixed value keeps hashCode consistent with equals, since equals treats all instances
        // alike.
        return -1151381478;
    }

    @Override
    public String toString() {
        return "EmptyDocumentsErrorState";
    }
}

package app.documents.errors;

import app.core.common.TextSourceKt;
import app.error2.ErrorState;
import emptystate.EmptyState;

public final class GeneralDocumentsErrorState extends ErrorState {

    /** Singleton instance. */
    public static final GeneralDocumentsErrorState instance = new GeneralDocumentsErrorState();

    /**
     * The private constructor leaves instance as the single object.
     */
    private GeneralDocumentsErrorState() {
        super(2131231004, TextSourceKt.ofResource(2132017887), null, null,
                new EmptyState.ErrorLoading(2132019471));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Every instance of this class equals every other, so the hash below must stay constant.
        if (!(other instanceof GeneralDocumentsErrorState)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // This fixed value keeps the hash consistent with equals treating all instances as equal.
        return -1153321185;
    }

    @Override
    public String toString() {
        return "GeneralDocumentsErrorState";
    }
}

/*
 * Error state with an error icon and the generic default error message, tagged with an
 * EmptyState.DefaultTags built from the given key. Equality, hash code and string form use only
 * the key. For example, two states with key 7 are equal and both hash to 7.
 */
package app.error2;

import app.core.common.TextSourceKt;
import com.belrano.app.R;
import emptystate.EmptyState;

public final class LoadingMoreItemsErrorState extends ErrorState {
    private final int key;

    public LoadingMoreItemsErrorState(int key) {
        super(Integer.valueOf(R.drawable.ic_error), TextSourceKt.ofResource(R.string.generic_default_error_message), null, null, new EmptyState.DefaultTags(key));
        this.key = key;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoadingMoreItemsErrorState)) {
            return false;
        }
        return this.key == ((LoadingMoreItemsErrorState) obj).key;
    }

    public final int hashCode() {
        return this.key;
    }

    public final String toString() {
        return "LoadingMoreItemsErrorState(key=" + this.key + ')';
    }
}

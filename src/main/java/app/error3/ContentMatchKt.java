/*
 * Decides whether a DataResult counts as a match: it must be a success whose paged value has an
 * empty result list while nonEmptyCount equals limit. isMatch simply delegates to the
 * package-private matchesStrict.
 */
package app.error3;

import app.result.DataResult;
import app.result.ResultUtilsKt;
import org.jetbrains.annotations.NotNull;
import paging.PagingEntity;

public abstract class ContentMatchKt {
    public static final boolean isMatch(@NotNull DataResult<?> $this$isMatch, int nonEmptyCount, int limit) {
        return matchesStrict($this$isMatch, nonEmptyCount, limit);
    }

    static final boolean matchesStrict(DataResult<?> $this$matchesStrict, int nonEmptyCount, int limit) {
        DataResult<?> dataResult = $this$matchesStrict;
        // Success is tested first, so the casts run only on a success; its value must be a
        // PagingEntity or the cast throws.
        return ResultUtilsKt.isSuccess(dataResult)
                && ((PagingEntity) ((DataResult.Success) dataResult).getValue()).getResults().isEmpty()
                && nonEmptyCount == limit;
    }
}

package app.di3;

import inject.ModuleMarker;
import static inject.NullChecks.requireNonNull;
import android.content.Context;
import app.review.ReviewManager;

public abstract class ProvideReviewManagerFactory implements ModuleMarker {

    /**
     * Provides ReviewManager from createReviewTask and forwards the given Context as is.
     */
    public static ReviewManager provide(ReviewModule reviewModule, Context context) {
        return requireNonNull(reviewModule.createReviewTask(context));
    }
}

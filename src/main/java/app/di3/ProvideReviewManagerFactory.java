/*
 * Supplies the ReviewManager from ReviewModule.createReviewTask using the given Context; a null
 * result throws a NullPointerException through checkNotNullFromProvides.
 */
package app.di3;

import dagger.internal.Factory;
import static dagger.internal.Preconditions.checkNotNullFromProvides;
import android.content.Context;
import com.google.android.play.core.review.ReviewManager;

public abstract class ProvideReviewManagerFactory implements Factory {

    public static ReviewManager provide(ReviewModule reviewModule, Context context) {
        return checkNotNullFromProvides(reviewModule.createReviewTask(context));
    }
}

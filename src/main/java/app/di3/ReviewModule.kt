package app.di3

import android.content.Context
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

class ReviewModule {

    /**
     * Each call asks the Play review factory for a manager bound to this context.
     */
    fun createReviewTask(
        context: Context
    ): ReviewManager = ReviewManagerFactory.create(context)

}

package app.di3

import android.content.Context
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.testing.FakeReviewManager

class ReviewModule {

    /**
     * Each call asks the Play review factory for a manager bound to this context. The "play.review" setting "fake"
     * picks the review library's own fake manager instead, as the start command has no Play Store.
     */
    fun createReviewTask(
        context: Context
    ): ReviewManager = if (System.getProperty("play.review") == "fake") FakeReviewManager(context) else ReviewManagerFactory.create(context)

}

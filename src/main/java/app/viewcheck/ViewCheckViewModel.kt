/*
 * Backs the check-image viewer. It reads the front, back and initially selected slugs from the
 * navigation route, builds both image URLs once, and tracks which side is shown. These states are
 * exposed through the ActionPresenter properties, and view callbacks go only to analytics.
 */
package app.viewcheck

import analytics.events2.CheckScreenTracker
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import app.checkdeposit.capture.CheckSide
import app.checkdeposit.capture.CheckUrlData
import app.core.common.AsyncState
import app.presenter.ActionPresenter
import app.ui.base.BaseViewModel
import com.belrano.app.ui.navigation.Page
import images.ImageUrlFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ViewCheckViewModel(
    private val analyticsEvents: CheckScreenTracker,
    private val imageUrlFactory: ImageUrlFactory,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel(analyticsEvents),
    ActionPresenter {

    private val selectedSide: MutableStateFlow<CheckSide>

    private val images: StateFlow<CheckUrlData?>

    init {
        val frontImageSlug = savedStateHandle.toRoute<Page.ViewCheck>().frontImageSlug
        val backImageSlug = savedStateHandle.toRoute<Page.ViewCheck>().backImageSlug

        selectedSide = MutableStateFlow(
            resolveSelectedSide(
                front = frontImageSlug,
                back = backImageSlug,
                selected = savedStateHandle.toRoute<Page.ViewCheck>().initialSelectedSlug
            )
        )

        // The URLs are built once during init, and the private flow is never updated afterwards.
        images = MutableStateFlow(createImages(front = frontImageSlug, back = backImageSlug))
    }

    private fun createImages(front: String, back: String): CheckUrlData =
        CheckUrlData(frontUrl = imageUrlFactory.create(front), backUrl = imageUrlFactory.create(back))

    // Falls back to the front side when the initial slug matches neither image.
    private fun resolveSelectedSide(
        front: String,
        back: String,
        selected: String
    ) = when (selected) {
        // If the front and back slugs are equal, a matching selected slug resolves to FRONT,
        // because the first branch wins.
        front -> CheckSide.FRONT
        back -> CheckSide.BACK
        else -> CheckSide.FRONT
    }

    override val progress: StateFlow<CheckUrlData?>
        get() = images

    /**
     * Returns the same mutable flow, so callers change the selected side directly.
     */
    override val warning: MutableStateFlow<CheckSide>
        get() = selectedSide

    /**
     * Only forwards the state to analytics.
     */
    override fun bindView(bvState: AsyncState<Unit>) {
        analyticsEvents.trackDownloadState(bvState)
    }

    override fun hide(): Unit = analyticsEvents.trackFlipped()
}

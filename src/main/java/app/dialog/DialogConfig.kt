/*
 * Defines the dialog configuration hierarchy that dialog hosts read to decide what to draw. The
 * sealed base holds the icon, colour, text, cancelability, background and alignment settings that
 * every variant shares. Toast, default and extended variants fill these through constructor
 * defaults. The extended variant adds composable slots, extra text fields, a component order and a
 * secure-flag policy. A progress variant builds on the extended one by supplying its own content
 * slot, a loader that reads a shared progress flow.
 */
package app.dialog

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.SecureFlagPolicy
import app.core.common.TextSource
import app.support.Alignment
import app.widgets.anim.BackgroundType
import com.belrano.app.R
import com.belrano.app.widgets.dialog.ToastType
import belrano.widgets.loading.BVLoader
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The first four properties are vars, so a host can change the icon, colour, text or cancelability
 * after construction. The background type and alignment stay fixed once the object is built.
 */
sealed class DialogConfig(
    @param:DrawableRes var iconRes: Int? = null,
    var textStyle: Color? = null,
    var text: TextSource? = null,
    var isCancelable: Boolean = true,
    val backgroundType: BackgroundType = BackgroundType.NONE,
    val alignment: Alignment = Alignment.BOTTOM,
) {

    /**
     * Does not forward isCancelable, so toasts keep the base default of true. The icon resource is
     * non-null and defaults to the success drawable, and alignment defaults to TOP rather than the
     * base BOTTOM. The icon property is a Dp, not a resource.
     */
    open class ToastDialogConfig(
        @DrawableRes iconRes: Int = R.drawable.ic_success,
        textStyle: Color? = null,
        text: TextSource? = null,
        backgroundType: BackgroundType = BackgroundType.NONE,
        alignment: Alignment = Alignment.TOP,
        val icon: Dp? = null,
        val toastType: ToastType? = null,
    ) : DialogConfig(
        iconRes = iconRes,
        textStyle = textStyle,
        text = text,
        backgroundType = backgroundType,
        alignment = alignment
    )

    /**
     * Takes every base default: no icon, colour or text, cancelable, BackgroundType.NONE, and
     * bottom alignment.
     */
    class DefaultDialogConfig : DialogConfig()

    /**
     * Both subclasses wrap a TextSource in the same way, so only the subclass type tells them
     * apart. Consumers must branch on the type to choose how to render it.
     */
    sealed class DialogText(val textSource: TextSource) {
        class ResourceText(textSource: TextSource) : DialogText(textSource)
        class PlainText(textSource: TextSource) : DialogText(textSource)
    }

    /**
     * The background defaults to BackgroundType.DEFAULT instead of the base NONE. isDismissible is
     * a separate flag from isCancelable and defaults to false. The open properties let
     * ProgressDialogConfig supply its own values.
     */
    open class ExtendedDialogConfig(
        @DrawableRes iconRes: Int? = null,
        textStyle: Color? = null,
        text: TextSource? = null,
        isCancelable: Boolean = true,
        backgroundType: BackgroundType = BackgroundType.DEFAULT,
        alignment: Alignment = Alignment.BOTTOM,
        val content: (@Composable (ColumnScope) -> Unit)? = null,
        val isDismissible: Boolean = false,
        open val title: DialogText? = null,
        open val footer: (@Composable () -> Unit)? = null,
        open val primaryText: TextSource? = null,
        open val secondaryText: TextSource? = null,
        open val tertiaryText: TextSource? = null,
        open val quaternaryText: TextSource? = null,
        open val componentOrder: List<DialogElement> = defaultComponentOrder(),
        open val securityPolicy: SecureFlagPolicy = SecureFlagPolicy.Inherit,
        val buildSubtitle: ((Context, ArrayList<String>) -> AnnotatedString)? = null,
        open val isLoaderVisible: Boolean = false
    ) : DialogConfig(
        iconRes = iconRes,
        textStyle = textStyle,
        text = text,
        isCancelable = isCancelable,
        backgroundType = backgroundType,
        alignment = alignment,
    )

    // The content slot shows a loader bound to [progressState], followed by the optional body content.
    abstract class ProgressDialogConfig(
        val progressState: MutableStateFlow<Int?>,
        @DrawableRes iconRes: Int? = null,
        textStyle: Color? = null,
        text: TextSource? = null,
        isCancelable: Boolean = false,
        backgroundType: BackgroundType = BackgroundType.DEFAULT,
        alignment: Alignment = Alignment.BOTTOM,
        private val bodyContent: (@Composable () -> Unit)? = null,
        override val title: DialogText? = null,
        override val footer: (@Composable () -> Unit)? = null,
        override val primaryText: TextSource? = null,
        override val secondaryText: TextSource? = null,
        override val tertiaryText: TextSource? = null,
        override val quaternaryText: TextSource? = null,
        override val componentOrder: List<DialogElement> = progressComponentOrder(),
        override val securityPolicy: SecureFlagPolicy = SecureFlagPolicy.Inherit
    ) : ExtendedDialogConfig(
        iconRes = iconRes,
        textStyle = textStyle,
        text = text,
        isCancelable = isCancelable,
        backgroundType = backgroundType,
        alignment = alignment,
        content = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally
            ) {
                // collectAsState recomposes this column on every emission of progressState. Any
                // holder of the mutable flow can drive the loader, and a null value is passed to
                // it unchanged.
                val currentProgress: Int? by progressState.collectAsState()
                BVLoader(loaderSize = 64.dp, progress = currentProgress)
                // The caller's body is composed below the loader. It gets no ColumnScope, and
                // subclasses cannot replace the loader because the parent's content argument is
                // fixed here.
                bodyContent?.invoke()
            }
        },
    )
}

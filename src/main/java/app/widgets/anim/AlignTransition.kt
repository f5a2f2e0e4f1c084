/*
 * Shows composable content that slides in from the top or bottom edge and slides out with a fade,
 * driven by a caller-owned MutableTransitionState. alignTransition builds the enter and exit
 * offset functions, then renders the animation either inline or inside a Dialog whose window
 * gravity follows the alignment. The content gets a suspend handler that sets the target state to
 * false, waits, then calls onHide. The dialog's dismiss request launches that same handler in a
 * remembered coroutine scope.
 */
package app.widgets.anim

import android.view.Gravity
import android.view.animation.DecelerateInterpolator
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.compose.ui.window.SecureFlagPolicy
import app.support.Alignment
import app.support.asEasing
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun alignTransition(
	display: MutableTransitionState<Boolean>,
	alignment: Alignment = Alignment.BOTTOM,
	arrangement: BackgroundType = BackgroundType.DEFAULT,
	properties: DialogProperties? = null,
	onHide: (() -> Unit)? = null,
	content: @Composable (implicitHandler: suspend () -> Unit) -> Unit,
) {
	val scope = rememberCoroutineScope()
	val transition = updateTransition(display)
	val enterOffset =
		remember(alignment) {
			// Entry starts a full height away, above for TOP and below otherwise. For example, a
			// height of 300 gives -300 for TOP and 300 for CENTER or BOTTOM.
			f@{ it: Int ->
				if (alignment == Alignment.TOP) {
					-it
				} else {
					it
				}
			}
		}

	val exitOffset =
		remember(alignment) {
			f@{ it: Int ->
				var offset = it / 3
				offset *= if (alignment == Alignment.TOP) {
					-1
				} else {
					1
				}
				
				offset
			}
		}

	when (arrangement) {
		BackgroundType.NONE -> {
			composableWithNoneBackground(transition, enterOffset, exitOffset) {
				content { hideAfterDelay(display, onHide) }
			}
		}
		
		BackgroundType.DEFAULT -> {
			composableWithDefaultBackground(
				alignment,
				transition,
				enterOffset,
				exitOffset,
				onDismiss = { scope.launch { hideAfterDelay(display, onHide) } },
				properties,
			) {
				content { hideAfterDelay(display, onHide) }
			}
		}
	}
}

// Starts hiding the content, then calls onHide after a short delay.
private suspend fun hideAfterDelay(
	display: MutableTransitionState<Boolean>,
	onHide: (() -> Unit)?,
) {
	display.targetState = false
	// This uses the same 250 ms as the alpha tween in composableWithDefaultBackground, so onHide
	// runs about when that fade reaches zero.
	delay(250L)
	onHide?.invoke()
}

@Composable
private fun composableTransition(
	transition: Transition<Boolean>,
	enter: (Int) -> Int,
	exit: (Int) -> Int,
	content: @Composable () -> Unit,
) {
	transition.AnimatedVisibility(
		visible = { it },
		enter = slideInVertically(
			tween<IntOffset>(),
			enter,
		),
		exit = slideOutVertically(
			tween(easing = DecelerateInterpolator().asEasing()),
			exit,
		).plus(
			fadeOut(),
		),
	) {
		content()
	}
}

@Composable
private fun composableWithDefaultBackground(
	alignment: Alignment,
	transition: Transition<Boolean>,
	enter: (Int) -> Int,
	exit: (Int) -> Int,
	onDismiss: () -> Unit,
	properties: DialogProperties?,
	content: @Composable () -> Unit,
) {
	// The alpha value is not drawn here; it only decides whether the Dialog stays in composition
	// until the fade-out has finished.
	val alphaDelegate by transition.animateFloat(
		transitionSpec = { tween(durationMillis = 250) },
		label = "FloatAnimation",
	) { if (it) 1f else 0f }
	// Nothing is shown once the fade has fully finished.
	if (alphaDelegate == 0f) {
		return
	}
	// When properties is null, the dialog dismisses on back press and on outside click, and
	// inherits the secure flag.
	val dismissOnBackPress = properties?.dismissOnBackPress ?: true
	val dismissOnClickOutside = properties?.dismissOnClickOutside ?: true
	val securePolicy = properties?.securePolicy ?: SecureFlagPolicy.Inherit
	// The positional false is usePlatformDefaultWidth, so the dialog window does not impose the
	// platform's default width.
	Dialog(onDismiss, DialogProperties(dismissOnBackPress, dismissOnClickOutside, securePolicy, false)) {
		// The cast relies on the Compose Dialog hosting its content in a view whose parent
		// provides the window.
		val window = (LocalView.current.parent as DialogWindowProvider).window
		// Gravity is reapplied after each successful recomposition, so a changed alignment reaches
		// the window.
		SideEffect {
			val gravity =
				when (alignment) {
					Alignment.TOP -> Gravity.TOP
					Alignment.CENTER -> Gravity.CENTER
					Alignment.BOTTOM -> Gravity.BOTTOM
				}
			
			window.setGravity(gravity)
		}

		composableTransition(transition, enter, exit) {
			content()
		}
	}
}

@Composable
private fun composableWithNoneBackground(
	transition: Transition<Boolean>,
	enter: (Int) -> Int,
	exit: (Int) -> Int,
	content: @Composable () -> Unit,
) {
	composableTransition(transition, enter, exit) {
		content()
	}
}

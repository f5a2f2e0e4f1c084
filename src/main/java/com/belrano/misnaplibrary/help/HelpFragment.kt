/*
 * Shows a frameless help dialog whose layout depends on a navigation argument, and reports what
 * the user did as fragment results under one request key. It posts DISPLAYED on creation and
 * DISMISSED on dismissal. While resumed, four text views post their own action and navigate up.
 * onPause removes those listeners. The binding exists only between onCreateView and onDestroyView,
 * so all other uses reach it through null-safe calls.
 */
package com.belrano.misnaplibrary.help

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ui.binding.DetailScreenBinding
import app.help.HelpFragmentArgs
import styles.HelpStyles

class HelpFragment : DialogFragment() {
	/**
	 * Set in onCreateView and cleared in onDestroyView, so the fragment keeps no views after they
	 * are destroyed.
	 */
	private var binding: DetailScreenBinding? = null
	private val args: HelpFragmentArgs by navArgs()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(DialogFragment.STYLE_NO_FRAME, HelpStyles.dialogTheme)
		// The result API keeps one pending result per key, so a later result under this key
		// replaces this one if no listener has received it yet.
		setFragmentResult("help_action_request_key", bundleOf("help_action_result_key" to HelpAction.DISPLAYED))
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val binding = DetailScreenBinding.inflate(inflater, container, false)
		this.binding = binding
		// An unknown helpMode maps to null and is treated like INFO. For example, helpMode 5 shows
		// the content frame and hides the header.
		when (HelpType.fromOrdinal(args.helpMode)) {
			null, HelpType.INFO                                 -> {
				binding.contentFrame.visibility = View.VISIBLE
				binding.headerLayout.visibility = View.GONE
			}
			HelpType.AUTO_SCAN_HELP -> {
				binding.headerLayout.visibility = View.VISIBLE
				binding.contentFrame.visibility = View.GONE
			}
		}
		return binding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}

	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)
		// The dialog is also dismissed after a button's navigateUp, so a choice such as DONE can
		// be followed by DISMISSED under the same key.
		setFragmentResult("help_action_request_key", bundleOf("help_action_result_key" to HelpAction.DISMISSED))
	}

	override fun onPause() {
		super.onPause()
		// Listeners are removed here and set again in onResume, so taps act only while the dialog
		// is resumed.
		binding?.priceText?.setOnClickListener(null)
		binding?.titleText?.setOnClickListener(null)
		binding?.detailText?.setOnClickListener(null)
		binding?.subtitleText?.setOnClickListener(null)
	}

	override fun onResume() {
		super.onResume()
		// post defers the visibility change to a later turn of the main thread's message loop
		// instead of running it inside onResume.
		binding?.summaryLayout?.let { it.post { makeVisible(it) } }
		// Each tap posts an action and closes the dialog: priceText sends DONE, titleText
		// CANCEL_CAPTURE, detailText RETRY_AUTO and subtitleText CAPTURE_MANUALLY.
		binding?.priceText?.setOnClickListener { onDoneClicked(it) }
		binding?.titleText?.setOnClickListener { onCancelCaptureClicked(it) }
		binding?.detailText?.setOnClickListener { onRetryAutoClicked(it) }
		binding?.subtitleText?.setOnClickListener { onCaptureManuallyClicked(it) }
	}

	private fun makeVisible(v: View) {
		v.visibility = View.VISIBLE
	}

	private fun onDoneClicked(view: View) {
		// The result is set before navigateUp so it is recorded before the dialog leaves the back
		// stack.
		setFragmentResult("help_action_request_key", bundleOf("help_action_result_key" to HelpAction.DONE))
		findNavController().navigateUp()
	}

	private fun onCancelCaptureClicked(view: View) {
		setFragmentResult("help_action_request_key", bundleOf("help_action_result_key" to HelpAction.CANCEL_CAPTURE))
		findNavController().navigateUp()
	}

	private fun onRetryAutoClicked(view: View) {
		setFragmentResult("help_action_request_key", bundleOf("help_action_result_key" to HelpAction.RETRY_AUTO))
		findNavController().navigateUp()
	}

	private fun onCaptureManuallyClicked(view: View) {
		setFragmentResult("help_action_request_key", bundleOf("help_action_result_key" to HelpAction.CAPTURE_MANUALLY))
		findNavController().navigateUp()
	}

	/**
	 * helpMode is matched against these ordinals, so reordering the constants changes which layout
	 * a given argument shows.
	 */
	enum class HelpType {
		INFO, AUTO_SCAN_HELP;

		companion object {
			/**
			 * Searches the values in order: 0 gives INFO, 1 gives AUTO_SCAN_HELP, and a negative
			 * or larger ordinal such as 2 gives null.
			 */
			fun fromOrdinal(ordinal: Int): HelpType? {
				for (value in values()) {
					if (value.ordinal == ordinal) {
						return value
					}
				}
				return null
			}
		}
	}

	/**
	 * Each value goes into the result bundle as a Serializable enum under help_action_result_key.
	 */
	enum class HelpAction {
		DISPLAYED, DONE, CANCEL_CAPTURE, RETRY_AUTO, CAPTURE_MANUALLY, DISMISSED
	}

	companion object
}

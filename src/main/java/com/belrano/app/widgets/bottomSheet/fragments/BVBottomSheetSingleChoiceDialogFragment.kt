/*
 * Shows a bottom sheet that lists items and lets the user pick one, with an optional extra action
 * row below them. newInstance packs the items, the optional extra button and the sheet arguments
 * into a Bundle. createContentState reads the list back, onCreate reads the button, and
 * renderContent draws both through SingleChoiceList. showDialog stores the click and dismiss
 * callbacks in the fragment and then shows it. These callbacks are not kept in the arguments.
 */
package com.belrano.app.widgets.bottomSheet.fragments

import android.os.Build
import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.locals.Palette
import app.support.modifyIf
import app.support.string as stringResource
import app.widgets.ListItemAccessory
import app.widgets.TextSpec
import app.widgets.listItemView
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.BottomSheetExtraButton
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import com.belrano.app.widgets.bottomSheet.ItemState
import androidx.compose.material.ripple

class BVBottomSheetSingleChoiceDialogFragment : BaseBottomSheetDialogFragment<BottomSheetItem, ArrayList<BottomSheetItem>>() {

    /**
     * Filled from the arguments in onCreate; null means no extra row is drawn.
     */
    private var extraButton: BottomSheetExtraButton? = null
    /**
     * Set only by showDialog and not saved in the arguments, so a fragment recreated without that
     * call has null here and the extra row only dismisses.
     */
    private var onExtraButtonClick: (() -> Unit)? = null

    @Composable
    private fun SingleChoiceList(key: String, content: ArrayList<BottomSheetItem>) {
        // One ripple instance is shared by every item row and by the extra row.
        val ripple = ripple(color = Palette.secondaryText)
        // The interop connection passes the list's scroll to the hosting bottom sheet, so both can
        // react to the same drag.
        LazyColumn(modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection())) {
            // Emits one row per item, keyed by its position in the list.
            items(content.size) { index ->
                val item = content[index]
                // Disabled rows get no click handler and are drawn with the disabled colour for
                // both title and subtitle.
                val isDisable = item.state is ItemState.Disable
                listItemView(
                    modifier = Modifier
                        .modifyIf(item.state != ItemState.Disable) {
                            // A tap passes the tapped item to the callback given through
                            // setContentBuilder and then closes the sheet. Allowing state loss
                            // lets the dismiss go through even after the fragment state has been
                            // saved.
                            clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = ripple,
                                onClick = {
                                    getContentBuilder()?.invoke(item)
                                    dismissAllowingStateLoss()
                                }
                            )
                        }
                        .padding(vertical = PADDING_DP.dp),
                    key = 2132019150.stringResource(),
                    text = TextSpec.TitleText(
                        text = item.title,
                        textColor = if (isDisable) Palette.disabledText else Palette.primaryText,
                        subtitle = item.subTitle,
                        subtitleColor = if (isDisable) Palette.disabledText else Palette.secondaryText,
                    ),
                    trailingAccessory = item.takeIf { it.isSelected == true }?.run {
                        // The checkmark appears only when isSelected is exactly true; both false
                        // and null leave the trailing slot empty.
                        ListItemAccessory.Resource(imageId = R.drawable.checkmark, size = 16.dp)
                    },
                    leadingAccessory = item.takeIf { it.imageId != null }?.run {
                        // The leading icon is chosen in this order: imageId, then imageUrl with
                        // defaultImage as its error placeholder, then defaultImage alone. For
                        // example, an item with both imageId and imageUrl shows the resource icon.
                        ListItemAccessory.Resource(imageId = imageId!!)
                    } ?: item.takeIf { it.imageUrl != null }?.run {
                        ListItemAccessory.Url(url = imageUrl!!, errorPlaceholder = defaultImage)
                    } ?: item.defaultImage?.run {
                        ListItemAccessory.Resource(imageId = this)
                    },
                    suffixIndex = index,
                )
            }
            // Copying the mutable field into a local value lets the null check smart-cast it
            // inside the item block.
            val button = extraButton
            if (button != null) {
                // The extra row is added after all items. Its suffixIndex continues the numbering,
                // so with three items the rows use 0, 1 and 2 and the button uses 3.
                item {
                    listItemView(
                        modifier = Modifier
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = ripple,
                                onClick = {
                                    onExtraButtonClick?.invoke()
                                    dismissAllowingStateLoss()
                                }
                            )
                            .padding(vertical = PADDING_DP.dp),
                        key = button.key.stringResource(),
                        text = TextSpec.TitleText(text = button.text.stringResource()),
                        leadingAccessory = button.icon?.let { ListItemAccessory.Resource(imageId = it) },
                        suffixIndex = content.size,
                    )
                }
            }
        }
    }

    @Composable
    override fun renderContent(testKey: String, state: ArrayList<BottomSheetItem>) {
        SingleChoiceList(testKey, state)
    }

    /**
     * Yields null when there are no arguments or when the list key is missing.
     */
    override fun createContentState(): ArrayList<BottomSheetItem>? {
        // The typed overload exists only from API 33, so older devices fall back to the deprecated
        // untyped call.
        return if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getParcelableArrayList(KEY_BOTTOM_SHEET_DATA, BottomSheetItem::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelableArrayList(KEY_BOTTOM_SHEET_DATA)
        }
    }

    /**
     * Callbacks must be set through this method before the sheet is shown; otherwise taps on items
     * reach no caller.
     */
    fun showDialog(
        activity: FragmentActivity,
        onDismiss: () -> Unit,
        onClick: (BottomSheetItem) -> Unit,
        onClickExtraButton: (() -> Unit)? = null,
    ) {
        setOnDismissCallback(onDismiss)
        setContentBuilder(onClick)
        onExtraButtonClick = onClickExtraButton
        // The class simple name serves as the fragment-manager tag.
        show(activity.supportFragmentManager, BVBottomSheetSingleChoiceDialogFragment::class.java.simpleName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The button is read in onCreate, which runs before the content is composed, so the extra
        // row has its data on first render.
        extraButton = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getParcelable(KEY_EXTRA_BUTTON, BottomSheetExtraButton::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable(KEY_EXTRA_BUTTON)
        }
    }

    companion object {
        private const val PADDING_DP = 8
        private const val KEY_BOTTOM_SHEET_DATA = "extra_key_bottom_sheet_data"
        private const val KEY_EXTRA_BUTTON = "extra_button_key"

        fun newInstance(
            bottomSheetId: Int,
            title: String,
            bottomSheetItems: List<BottomSheetItem>,
            button: BottomSheetExtraButton? = null,
        ): BVBottomSheetSingleChoiceDialogFragment {
            val fragment = BVBottomSheetSingleChoiceDialogFragment()
            val args = Bundle().also {
                fragment.putBottomSheetArgs(it, bottomSheetId, title)
                // The items are copied into an ArrayList because the Bundle setter takes an
                // ArrayList.
                it.putParcelableArrayList(KEY_BOTTOM_SHEET_DATA, ArrayList(bottomSheetItems))
                // When there is no button the key is left out, so onCreate reads null.
                if (button != null) {
                    it.putParcelable(KEY_EXTRA_BUTTON, button)
                }
            }
            fragment.arguments = args
            return fragment
        }
    }
}

/*
 * Holds two replaceable composable lambdas: one that only calls Loader(), and one that renders
 * MoveMoneyList with a fixed sample menu. The sample has three header sections separated by
 * dividers. The first two sections hold DepositCheck action rows wrapped in
 * MoveMoneyMenuEntry.MenuItem. The third holds two SuspendedProductCCItem entries whose
 * ProductStateInfo differs only in displayMode, Small then Big. onItemClick is an empty lambda, so
 * tapping a row in this sample triggers nothing.
 */
package app.ui.movemoney

import androidx.compose.runtime.Composable
import app.R
import app.list.ListItem
import loading.Loader
import ui.productstate.DisplayMode
import ui.productstate.ProductStateInfo

/**
 * A singleton object, so each property is a single shared slot that every caller reads from.
 */
object MoveMoneyComposables {

    /**
     * Declared var, so any code can assign another composable. Whoever invokes it afterwards gets
     * the latest assignment, and Loader() is used until something is assigned.
     */
    var placeholderContent: @Composable () -> Unit = { Loader() }

    // Sample menu built from fixed entries
    var menuPreviewContent: @Composable () -> Unit = {
        MoveMoneyList(
            listOf(
                MoveMoneyMenuEntry.MenuItem(ListItem.Header("Header 1")),
                MoveMoneyMenuEntry.MenuItem(
                    ListItem.Item(
                        title = "Item",
                        type = MoveMoneyItem.ActionItem.DepositCheck,
                        icon = R.drawable.ic_deposit_check
                    )
                ),
                MoveMoneyMenuEntry.MenuItem(ListItem.Divider()),
                MoveMoneyMenuEntry.MenuItem(ListItem.Header("Header 2")),
                MoveMoneyMenuEntry.MenuItem(
                    ListItem.Item(
                        title = "Item",
                        type = MoveMoneyItem.ActionItem.DepositCheck,
                        icon = R.drawable.ic_deposit_check
                    )
                ),
                MoveMoneyMenuEntry.MenuItem(
                    ListItem.Item(
                        title = "Item",
                        type = MoveMoneyItem.ActionItem.DepositCheck,
                        icon = R.drawable.ic_deposit_check
                    )
                ),
                MoveMoneyMenuEntry.MenuItem(ListItem.Divider()),
                MoveMoneyMenuEntry.MenuItem(ListItem.Header("Header 3")),
                MoveMoneyMenuEntry.SuspendedProductCCItem(
                ProductStateInfo(
                    title = "Suspended Product",
                    subTitle = "Sub Title",
                    icon = R.drawable.ic_deposit_check,
                    displayMode = DisplayMode.Small,
                    pageKey = "Move Money"
                )
            ),
            MoveMoneyMenuEntry.SuspendedProductCCItem(
                ProductStateInfo(
                    title = "Suspended Product",
                    subTitle = "Sub Title",
                    icon = R.drawable.ic_deposit_check,
                    displayMode = DisplayMode.Big,
                    pageKey = "Move Money"
                )
            )
                ),
            onItemClick = {}
        )
    }
}

/*
 * Turns owner entities, user roles and access statuses into localized bottom-sheet rows, button
 * specs, labels and status chips, resolving every string through the held Context. Roles and
 * statuses it does not list map to an empty string or to no chip at all.
 */
package app.bottomsheet2

import android.content.Context
import app.models.AccessUserStatus
import app.models.BusinessOwnerEntity
import app.models.UserRole
import app.util.emptyString
import app.widgets.statuschip.StatusChipItem
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.BottomSheetExtraButton
import com.belrano.app.widgets.bottomSheet.BottomSheetItem

class BottomSheetFactory(
  private val context: Context,
) {

  /**
   * The slug becomes the row id that selection hands back, and the title joins first and last name
   * with a single space.
   */
  fun bottomSheetItem(ownerEntity: BusinessOwnerEntity): BottomSheetItem =
    BottomSheetItem(
      id = ownerEntity.slug,
      title = "${ownerEntity.firstName} ${ownerEntity.lastName}"
    )

  /**
   * A getter, so each read builds a fresh button spec rather than reusing one instance.
   */
  val extrabutton: BottomSheetExtraButton
    get() = BottomSheetExtraButton(key = R.string.manage_user_account_addNew_btn,
      text = R.string.manage_user_account_add_user_title,
      icon = R.drawable.ic_add
    )

  val label: String
    get() = context.getString(R.string.account_access_transfer_main_title)

  /**
   * Both authorized role variants share one label, while a null role or any unlisted role gives an
   * empty string.
   */
  fun roleLabel(role: UserRole?): String = when (role) {
    UserRole.Administrator -> context.getString(R.string.user_management_admin)
    UserRole.Accountant -> context.getString(R.string.user_management_Accountant)
    UserRole.AuthorizedUser, UserRole.AuthorizedAdminUser -> context.getString(R.string.user_management_authorized)
    UserRole.Contributor -> context.getString(R.string.user_management_Contributor)
    UserRole.Employee -> context.getString(R.string.user_management_Employee)
    else -> String.emptyString()
  }

  /**
   * Only the three listed statuses produce a chip, and any other status returns null so that row
   * shows no badge.
   */
  fun statusBadge(status: AccessUserStatus): StatusChipItem? = when (status) {
    AccessUserStatus.ACTIVE -> StatusChipItem.Positive(context.getString(R.string.user_management_Active))
    AccessUserStatus.PENDING_ACTIVATION -> StatusChipItem.Pending(context.getString(R.string.user_management_pending_activation))
    AccessUserStatus.ACTIVATION_EXPIRED -> StatusChipItem.Negative(context.getString(R.string.user_management_activation_expired))
    else -> null
  }


}

/*
 * Turns validation errors and user roles into display strings from Android resources. accessLabel
 * tells empty and pattern errors apart for the email field. optionalLabel gives one message for
 * any error. roleItems builds bottom-sheet entries whose ids are enum names, and the reducer
 * matches selections against those ids.
 */
package app.account.edit

import com.belrano.app.R
import android.content.Context
import app.models.UserRole
import app.util.emptyString
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import validation.ValidationError
import validation.ValidationMatch

class ResourceProvider(private val context: Context) {

    /**
     * Error kinds other than Empty and Pattern, and null, give an empty label.
     */
    fun accessLabel(error: ValidationError?): String =
        when (error) {
            ValidationMatch.Empty -> context.getString(R.string.invite_user_email_validation_error)
            ValidationMatch.Pattern -> context.getString(R.string.invite_user_email_error)
            else -> String.emptyString()
        }

    /**
     * Any non-null error, of whatever kind, maps to the same message.
     */
    fun optionalLabel(error: ValidationError?): String =
        when (error) {
            null -> String.emptyString()
            else -> context.getString(R.string.invite_user_email_validation_error)
        }

    fun roleItems(): List<BottomSheetItem> {
        // The list order is fixed. AuthorizedAdminUser has no entry, and withRole maps it to
        // AuthorizedUser before matching.
        return listOf(
            UserRole.Accountant,
            UserRole.AuthorizedUser,
            UserRole.Contributor,
            UserRole.Employee
        )
            .map {
                BottomSheetItem(id = it.name, title = roleTitle(it))
            }
    }

    /**
     * Roles not handled here fall back to an empty title.
     */
    private fun roleTitle(role: UserRole?): String = when (role) {
        UserRole.Accountant -> context.getString(R.string.invite_user_bottom_sheet_option_accountant)
        UserRole.AuthorizedUser -> context.getString(R.string.invite_user_bottom_sheet_option_authorized_user)
        UserRole.Contributor -> context.getString(R.string.invite_user_bottom_sheet_option_contributor)
        UserRole.Employee -> context.getString(R.string.invite_user_bottom_sheet_option_employee)
        else -> String.emptyString()
    }
}

/*
 * Supplies the account screen's texts, links and list rows by reading string and drawable
 * resources through the given Context. Each property and URL method looks its resource up again on
 * every call, so nothing is cached. buildItems turns an ordered list of SettingsDestination values
 * into ListItem rows one for one, and uses roleLabel for the avatar row's subtitle.
 */
package ui.account

import android.content.Context
import app.list.ListItem
import app.models.UserRole
import app.settings.SettingsDestination
import com.belrano.app.R
import settings.BillResourceProvider

class AccountMenuProvider(private val context: Context) : BillResourceProvider {

    /**
     * These are custom getters, not stored values, so each read calls getString again.
     */
    override val title: String get() = context.getString(R.string.account_accounts)
    override val primaryItem: ListItem get() = ListItem.Header(context.getString(R.string.account_overview))
    override val secondaryItem: ListItem get() = ListItem.Header(context.getString(R.string.account_settings))
    override val footerTitle: String get() = context.getString(R.string.account_noteTitle)
    override val subtitle: String get() = context.getString(R.string.account_helpText)

    /**
     * Joins the version resource text and versionName with one space, so an empty versionName
     * leaves a trailing space.
     */
    override fun versionLabel(versionName: String): String =
        "${context.getString(R.string.account_version)} $versionName"

    override fun helpUrl(): String = context.getString(R.string.account_helpUrl)

    override fun backUrl(): String = context.getString(R.string.account_updateUrl)

    override fun secondaryUrl(): String = context.getString(R.string.account_changeLogUrl)

    /**
     * Builds the avatar subtitle. A null or empty name yields an empty string before the role is
     * checked. A known role wraps the name in that role's format string, and any other role,
     * including null, returns the name unchanged. For example, role null with name "Acme" gives
     * "Acme".
     */
    private fun roleLabel(role: UserRole?, name: String?): String = when {
        name.isNullOrEmpty() -> ""
        role == UserRole.Administrator    -> context.getString(R.string.account_roleAdministrator, name)
        role == UserRole.AuthorizedUser   -> context.getString(R.string.account_roleAuthorizedUser, name)
        role == UserRole.Accountant       -> context.getString(R.string.account_roleAccountant, name)
        else -> name
    }

    /**
     * Maps each destination to exactly one row, keeping input order and duplicates, and an empty
     * list gives an empty list. The avatar row joins first and last name with a space. The when is
     * an expression with no else branch, so a new destination type needs its own branch here.
     */
    override fun buildItems(sectionItems: List<SettingsDestination>): List<ListItem> =
        sectionItems.map { item ->
            when (item) {
                is SettingsDestination.Avatar ->
                    ListItem.AvatarItem("${item.firstName} ${item.lastName}", roleLabel(item.role, item.businessName))
                // Each non-avatar row carries the destination value itself, alongside its label
                // and drawable.
                SettingsDestination.CheckingAccountDetails ->
                    ListItem.Item(context.getString(R.string.account_checkingAccountDetails), item, R.drawable.bank)
                SettingsDestination.CompanyInfo ->
                    ListItem.Item(context.getString(R.string.account_companyInfo), item, R.drawable.local_cafe)
                SettingsDestination.AccountAccess ->
                    ListItem.Item(context.getString(R.string.account_accountAccess), item, R.drawable.account_circle)
                SettingsDestination.DebitCard ->
                    ListItem.Item(context.getString(R.string.account_debitCard), item, R.drawable.savings)
                SettingsDestination.CreditCard ->
                    ListItem.Item(context.getString(R.string.account_creditCard), item, R.drawable.credit_card)
                SettingsDestination.TelreDor ->
                    ListItem.Item(context.getString(R.string.account_externalTransferAccount), item, R.drawable.account_balance)
                SettingsDestination.Chat ->
                    ListItem.Item(context.getString(R.string.account_chat), item, R.drawable.chat)
                SettingsDestination.HelpAndContact ->
                    ListItem.Item(context.getString(R.string.account_helpAndContact), item, R.drawable.help)
                SettingsDestination.PersonalInfo ->
                    ListItem.Item(context.getString(R.string.account_personalInformation), item, R.drawable.file_card)
                SettingsDestination.SignInAndSecurity ->
                    ListItem.Item(context.getString(R.string.account_signInAndSecurity), item, R.drawable.lock)
                SettingsDestination.Notifications ->
                    ListItem.Item(context.getString(R.string.account_notifications), item, R.drawable.notifications)
                SettingsDestination.SignOut ->
                    ListItem.Item(context.getString(R.string.account_signOut), item, R.drawable.logout)
                SettingsDestination.ViewDocuments ->
                    ListItem.Item(context.getString(R.string.account_viewYourDocuments), item, R.drawable.description)
            }
        }
}

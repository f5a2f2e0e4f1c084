/*
 * Turns a CheckingAccountState into the screen's CheckingAccountUiState, narrowed by an optional
 * account slug. map first turns an empty accountSlug into null, then builds the primary row, the
 * sub-account rows and the title from the same slug. The button and divider flags are derived from
 * those results. With no slug the whole account set is shown; with a slug only the matching
 * account appears.
 */
package app.checking

import app.accountdetails.AccountDetailsMapper
import app.accountdetails.AccountDetailsResourceProvider
import accountdetails2.CheckingAccountState
import app.util.isNotNullOrEmpty

class CheckingAccountMapper(
  private val resourceProvider: AccountDetailsResourceProvider
) : AccountDetailsMapper {

  /**
   * Returns a row only when no slug is given or the slug equals the primary account's slug;
   * otherwise returns null, which also turns off the checkbook button and the divider in map.
   */
  private fun CheckingAccountState.buildPrimaryAccount(slug: String?): CheckingAccountItemUiState? {
    return when {
      slug.isNullOrEmpty() -> true
      slug == primaryAccount.slug -> true
      else -> false
    }.takeIf { it }?.let {
      CheckingAccountItemUiState.createWithTitle(
        title = resourceProvider.getFallbackTitle(),
        depositAccount = primaryAccount,
        routingNumber = routingNumber
      )
    }
  }

  /**
   * Example: if slug "b" matches the second of three sub-accounts, the result is one row titled
   * with the fallback title. With no slug, all three rows are titled by cleanName.
   */
  private fun CheckingAccountState.buildSubAccounts(slug: String?): List<CheckingAccountItemUiState> {
    // Inside this initializer, subAccounts still means the state's property, because the local
    // being declared is not yet in scope.
    val subAccounts = buildList {
      when {
        slug.isNullOrEmpty() -> addAll(subAccounts)
        else -> {
          // Only the first sub-account with a matching slug is kept; an unmatched slug yields an
          // empty list.
          val subAccount = subAccounts.find { it.slug == slug }
          subAccount?.let { add(it) }
        }
      }
    }

    return when {
      // A single row whose slug equals the requested slug is a one-account view and gets the
      // generic fallback title rather than its own name.
      subAccounts.count() == 1 && subAccounts.first().slug == slug -> {
        subAccounts.map {
          CheckingAccountItemUiState.createWithTitle(
            title = resourceProvider.getFallbackTitle(),
            depositAccount = it,
            routingNumber = routingNumber
          )
        }
      }

      else -> subAccounts.map {
        CheckingAccountItemUiState.createFromAccount(
          depositAccount = it,
          routingNumber = routingNumber
        )
      }
    }
  }

  /**
   * Searches the primary account first, then the sub-accounts, and uses the matching account's
   * title; with no slug or no match, the default screen title is used.
   */
  private fun CheckingAccountState.resolveTitle(slug: String?): String {
    val title = when {
      slug.isNotNullOrEmpty() -> listOf(primaryAccount, *subAccounts.toTypedArray()).find { it.slug == slug }?.title
      else -> null
    }
    return title ?: resourceProvider.getDefaultTitle()
  }

  override fun map(state: CheckingAccountState): CheckingAccountUiState {
    // Treating "" as null lets each helper handle an absent slug and an empty one the same way.
    val slug = state.accountSlug.takeIf { it.isNotEmpty() }

    val primaryAccount = state.buildPrimaryAccount(slug)
    val subAccounts = state.buildSubAccounts(slug)
    val title = state.resolveTitle(slug)

    // The button appears only in the full, unfiltered view, with a primary account present and the
    // state's orderCheckbooks flag set.
    val orderCheckBookButton = state.orderCheckbooks && (primaryAccount != null) && slug.isNullOrEmpty()
    // A divider is drawn only when a primary row and at least one sub-account row are both shown.
    val isDivider = subAccounts.isNotEmpty() && primaryAccount != null

    return CheckingAccountUiState(
      title = title,
      primaryAccount = primaryAccount,
      orderCheckBookButton = orderCheckBookButton,
      subAccounts = subAccounts,
      divider = isDivider
    )
  }

}

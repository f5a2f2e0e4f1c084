package bank.account

/**
 * Class represents account on a bank.
 */
data class BankAccountEntity(
  override val slug: String?,
  override val balance: Double?,
  override val isBVAccount: Boolean,
  override val title: String,
  val isBVPrimaryAccount: Boolean,
  val accountNumber: String? = null,
  val accountType: String? = null,
  val ddaIsPrimary: Boolean? = null,
  val ddaReportedAccountPurpose: AccountPurposeEntity? = null,
  val logoUrl: String? = null,
  val name: String? = null,
  val primary: Boolean? = null,
  val providerAccountStrId: String? = null,
  val source: String? = null,
  val state: AccountState? = null,
  val routingNumber: String? = null,
  val isVerified: Boolean,
  val isSubAccount: Boolean,
  val isExternalAccount: Boolean,
  val subProductStatus: SubProductStatus? = null,
  val ddaAccountSlug: String? = null,
  val id: Int? = null
) : Account

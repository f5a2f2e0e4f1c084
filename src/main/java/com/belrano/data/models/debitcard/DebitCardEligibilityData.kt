package com.belrano.data.models.debitcard

import com.google.gson.annotations.SerializedName

/**
 * Debit card eligibility
 * */
data class DebitCardEligibilityData(

	/**
	 * Admin can issue a card in the account
	 * */
	@SerializedName("can_admin_issue_a_card")
	val canAdminIssueCard: Boolean? = null,

	/**
	 * Whether only a single card view should be shown
	 * */
	@SerializedName("show_single_card_view")
	val showSingleCardView: Boolean? = null,

	/**
	 * List of eligible users for all cards kinds
	 * */
	@SerializedName("eligible_users")
	val eligibleUsers: List<DebitCardEligibleUserData>? = null,

	/**
	 * Total of debit cards that can be issued in account
	 * */
	@SerializedName("account_limit_total_debit_cards")
	val accountLimitTotalDebitCards: Int? = null,

	/**
	 * Number of cards that can still be issued
	 * */
	@SerializedName("can_issue_count")
	val canIssueCount: Int? = null,

	/**
	 * Number of issued cards
	 * */
	@SerializedName("issued_card_count")
	val issuedCardCount: Int? = null
)

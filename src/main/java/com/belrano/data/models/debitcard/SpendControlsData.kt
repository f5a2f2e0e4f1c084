package com.belrano.data.models.debitcard

import com.google.gson.annotations.SerializedName

/**
 * Spend controls for the debit card - to block ATM or set up transaction or spend limits.
 * */
data class SpendControlsData(

	/**
	 * A spend limit for all transactions made with this card. The value is xx.xx (dollars.cents).
	 * */
	@SerializedName("daily_limit")
	val dailyLimit: Double? = null,

	/**
	 * A spend limit for all transactions made with this card. The value is xx.xx (dollars.cents).
	 * */
	@SerializedName("monthly_limit")
	val monthlyLimit: Double? = null,

	/**
	 * Indicates whether the card enabled for withdrawing funds from ATM.
	 * */
	@SerializedName("atm_enabled")
	val atmEnabled: Boolean = false
)

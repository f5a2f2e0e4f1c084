package com.belrano.app.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
sealed class Page(
  val route: String = "",
  val supportDeeplink: Boolean = false,
) : Screen {

  /**
   * These interfaces only group pages by name. They are not Pages, so the sealed hierarchy holds
   * just the nested classes and objects.
   */
  interface SendPayment {

    /**
     * Main is the only page here that passes supportDeeplink = true; every other page keeps the
     * default false. All four slugs have defaults, so Main can be built with none given.
     */
    @Serializable
    data class Main(
      val payeeSlug: String = "",
      val paymentSlug: String = "",
      val accountSlug: String = "",
      val billSlug: String = "",
    ) : Page("send_payment", true) {

      companion object {
        const val RESULT_KEY_BILLSLUG = "resultBillSlug"
      }
    }

    @Serializable
    data object Details : Page("details")

    interface Domestic {

      @Serializable
      data object Details : Page("details/domestic")

      @Serializable
      data object PayeeCategory : Page("payee_category")

      @Serializable
      data object AllaTixPayeeInfo : Page("additional_wire_payee_info")

      @Serializable
      data object AllaTixPaymentInfo : Page("additional_wire_payment_info")

      @Serializable
      data object ScheduleTable : Page("schedule_table")

      @Serializable
      data object SchedulePayment : Page("schedule_payment")

      @Serializable
      data object ConfirmPayment : Page("confirm_payment")
    }

    interface International {

      @Serializable
      data object Details : Page("details/international")

      @Serializable
      data object Confirm : Page("intl_confirm_payment_details")

      @Serializable
      data object EditPayment : Page("intl_edit_payment_details")

      @Serializable
      data object TransferRequirements : Page("intl_payment_requirements")
    }
  }


}

/*
 * Holds the user profile as Gson parses it, every field nullable so absent keys stay null;
 * toUserEntity supplies defaults later. Role, cddStatus and loginUserSettings are nested Gson
 * types, while cddDueDate stays a raw string that nothing here parses as a date.
 */
package com.belrano.data.models.user

import com.google.gson.annotations.SerializedName

data class UserData(
    @SerializedName("login_user_id") val loginUserId: Int?,
    @SerializedName("email") val email: String?,
    @SerializedName("slug") val slug: String?,
    @SerializedName("company_slug") val companySlug: String?,
    @SerializedName("role") val role: RoleData?,
    @SerializedName("intl_payments_event_accepted") val intlPaymentsEventAccepted: Boolean?,
    @SerializedName("cdd_status") val cddStatus: CddStatusData?,
    @SerializedName("cdd_due_date") val cddDueDate: String?,
    @SerializedName("login_user_settings") val loginUserSettings: LoginUserSettingsData?
) {
    /**
     * Labels intlPaymentsEventAccepted as hasAcceptedIntlPaymentTOS, the name UserEntity uses,
     * rather than by its property name.
     */
    override fun toString(): String =
        "UserData(" +
                "loginUserId=$loginUserId, " +
                "email=$email, " +
                "slug=$slug, " +
                "companySlug=$companySlug, " +
                "role=$role, " +
                "hasAcceptedIntlPaymentTOS=$intlPaymentsEventAccepted, " +
                "cddStatus=$cddStatus, " +
                "cddDueDate=$cddDueDate, " +
                "loginUserSettings=$loginUserSettings)"
}

package app.mirelix

import validation.ValidationError

/**
 * Texts of the spending limits page: each limit's title and the message for a limit out of range.
 */
interface LimitsResourceProvider {
    fun getDailyLimitText(limit: Long?): String

    fun getMonthlyLimitText(limit: Long?): String

    fun getDailyLimitMessage(error: ValidationError?, limit: Long?): String?

    fun getMonthlyLimitMessage(error: ValidationError?, limit: Long?): String?
}

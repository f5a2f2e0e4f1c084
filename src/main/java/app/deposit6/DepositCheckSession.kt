package app.deposit6

import android.os.Parcelable

/**
 * One deposit attempt's session id, kept while the amount and account stay the same.
 */
interface DepositCheckSession : Parcelable {
    fun getSessionId(): String
    fun startSession(amount: Long, accountId: String): DepositCheckSession
    fun clear()
}

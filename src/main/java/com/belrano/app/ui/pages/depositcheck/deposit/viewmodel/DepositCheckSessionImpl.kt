/*
 * Holds a deposit session id tied to the amount and account it was started for, and can be saved
 * to and restored from a Parcel. startSession reuses the current id when the amount and account
 * match and otherwise draws a new random UUID. clear resets all three fields, so the next
 * startSession always creates a new id.
 */
package com.belrano.app.ui.pages.depositcheck.deposit.viewmodel

import android.os.Parcel
import android.os.Parcelable
import app.deposit6.DepositCheckSession
import java.util.UUID

class DepositCheckSessionImpl : DepositCheckSession, Parcelable {

    private val parcel: Parcel?
    private var sessionId: String
    private var amount: Long?
    private var accountId: String?

    private constructor(parcel: Parcel?) {
        this.parcel = parcel
        // Reads in the same order writeToParcel writes: id, amount, account. With no parcel, the
        // id is empty and the amount and account are null.
        sessionId = parcel?.readString() ?: ""
        amount = parcel?.readLong()
        accountId = parcel?.readString()
    }

    constructor() : this(null)

    override fun getSessionId(): String = sessionId

    /**
     * Returns this same instance. Calling it twice with 500 and the same account keeps the first
     * UUID, while changing either value replaces the UUID.
     */
    override fun startSession(amount: Long, accountId: String): DepositCheckSessionImpl {
        // If we already asked for deposit with this amount and account, keep the session
        if (sessionId.isEmpty() || this.amount == null
            || amount != this.amount || accountId != this.accountId
        ) {
            // Start a new session
            sessionId = UUID.randomUUID().toString()
            this.amount = amount
            this.accountId = accountId
        }
        return this
    }

    override fun clear() {
        sessionId = ""
        amount = null
        accountId = null
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(sessionId)
        // A null amount is written as 0, so a restored session has amount 0L instead of null.
        out.writeLong(amount ?: 0L)
        out.writeString(accountId)
    }

    companion object CREATOR : Parcelable.Creator<DepositCheckSessionImpl> {
        override fun createFromParcel(parcel: Parcel): DepositCheckSessionImpl {
            return DepositCheckSessionImpl(parcel)
        }

        override fun newArray(size: Int): Array<DepositCheckSessionImpl?> {
            return arrayOfNulls(size)
        }
    }
}

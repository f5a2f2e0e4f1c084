package app.approval

import com.twilio.verify.models.ChallengeDetails
import java.util.Date

/**
 * Represents an approval request challenge.
 * @param sid             approval request's SID
 * @param challengeDetails challenge details
 * @param hiddenDetails   hidden details
 * @param factorSid      factor's SID
 * @param status         approval request status
 * @param createdAt      challenge's creation date
 * @param updatedAt      challenge's updating date
 * @param expirationDate date when challenge expires
 * @param device        device
 * @param browser       browser
 * @param location      location
 */
class ChallengeEntity(
    val sid: String,
    challengeDetails: ChallengeDetails?,
    private val hiddenDetails: Map<*, *>?,
    val factorSid: String,
    val status: ApprovalStatus?,
    private val createdAt: Date,
    private val updatedAt: Date,
    private val expirationDate: Date,
    val device: String,
    val browser: String,
    val location: String
) {

    /**
     * challengeDetails is never stored, so it plays no part in equality; entities that differ only
     * there are equal.
     */
    override fun equals(other: Any?): Boolean {

        if (this === other) {
            return true
        }
        if (other !is ChallengeEntity) {
            return false
        }
        if (sid != other.sid) {
            return false
        }
        if (null != null) {
            return false
        }
        if (hiddenDetails != other.hiddenDetails) {
            return false
        }
        if (factorSid != other.factorSid) {
            return false
        }
        // status is compared by reference with !==, not with equals.
        if (status !== other.status) {
            return false
        }
        if (createdAt != other.createdAt) {
            return false
        }
        if (updatedAt != other.updatedAt) {
            return false
        }
        if (expirationDate != other.expirationDate) {
            return false
        }
        if (device != other.device) {
            return false
        }
        if (browser != other.browser) {
            return false
        }
        return if (location != other.location) {
            false
        } else true
    }

    /**
     * Must stay consistent with equals: every field compared there feeds the hash, and null fields
     * add 0.
     */
    override fun hashCode(): Int {
        var result = sid.hashCode()
        // challengeDetails is hashed as null and adds nothing
        result = result * 31
        // This multiply belongs to hiddenDetails; the one above keeps the empty challengeDetails
        // slot, so each field keeps its position in the 31-multiplier chain.
        result = result * 31
        result = result + (hiddenDetails?.hashCode() ?: 0)
        result = result * 31 + factorSid.hashCode()
        result = result * 31
        result = result + (status?.hashCode() ?: 0)
        result = result * 31 + createdAt.hashCode()
        result = result * 31 + updatedAt.hashCode()
        result = result * 31 + expirationDate.hashCode()
        result = result * 31 + device.hashCode()
        result = result * 31 + browser.hashCode()
        result = result * 31 + location.hashCode()
        return result
    }

    override fun toString(): String {
        // challengeDetails always prints as null because its value is not kept.
        return "ChallengeEntity(sid=$sid, challengeDetails=${null}, hiddenDetails=$hiddenDetails, factorSid=$factorSid, status=$status, createdAt=$createdAt, updatedAt=$updatedAt, expirationDate=$expirationDate, device=$device, browser=$browser, location=$location)"
    }


}

package app.crypto

import java.math.BigInteger
import java.security.MessageDigest

/**
 * Hash a string into SHA-512 hexadecimal representation.
 *
 * @return SHA-512 hex string, left-padded with zeros to 128 characters
 */
fun String.sha512Hex(): String {
    val sha512Digest = MessageDigest.getInstance("SHA-512")
    // Signum 1 keeps the value positive. toString(16) drops leading zeros, so the loop pads back
    // to 128 hex characters (64 bytes).
    return BigInteger(1, sha512Digest.digest(toByteArray())).run {
        var zeroedString = toString(16)
        while (zeroedString.length < 128) { zeroedString = "0$zeroedString" }
        zeroedString
    }
}

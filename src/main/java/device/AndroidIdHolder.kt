/*
 * Exposes the device's Android ID as a non-null string.
 */
package device

interface AndroidIdHolder {
    val androidId: String
}

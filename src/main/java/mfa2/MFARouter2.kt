/*
 * Router with a single action, opening the MFA navigation graph.
 */
package mfa2

interface MFARouter2 {
    fun openMfaGraph()
}

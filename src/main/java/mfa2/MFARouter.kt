/*
 * Router with a single navigation target: the details page.
 */
package mfa2

interface MFARouter {
    fun navigateToDetails()
}

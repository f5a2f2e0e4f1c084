/*
 * Two callbacks: one to show learn-more, one to show card linking.
 */
package callbacks

interface WalletHelpCallbacks {
    fun onShowLearnMore()

    fun onShowLinkCard()
}

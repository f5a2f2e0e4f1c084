package notices

import ui.productstate.ProductStateInfo

/**
 * Builds the product-state notices a page shows in place of its content; pageKey names the page
 * for the notice's test keys.
 */
interface ProductStateResourceProvider {
    fun buildSmallNotice(pageKey: String): ProductStateInfo
    fun buildBigNotice(pageKey: String): ProductStateInfo
    fun buildPhoneNumberNotice(pageKey: String): ProductStateInfo
    fun buildFallbackNotice(pageKey: String): ProductStateInfo
    fun buildPhoneNumberAlert(pageKey: String): ProductStateInfo
    fun buildSmallNoticeWithMessage(pageKey: String, message: String?): ProductStateInfo
}

/*
 * Adapts the app-wide Navigator to DocumentUploadNavigator, and each method forwards one call to
 * it.
 */
package app.documents2

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page
import com.belrano.domain.entity.documents.DocumentType

class DocumentsNavigator(
    private val navigator: Navigator
) : DocumentUploadNavigator {
    override fun navigateToUpload(
        url: String,
        fileName: String,
        type: DocumentType,
        documentName: String
    ) {
        // Preview takes documentName before fileName, which is the reverse of this method's
        // parameter order.
        navigator.navigate(Page.Documents.Preview(url, type, documentName, fileName))
    }

    /**
     * The url is used directly as a navigation route, not as a page object.
     */
    override fun navigateToPreview(url: String) {
        navigator.navigateToRoute(url)
    }

    override fun pop() {
        navigator.pop()
    }
}

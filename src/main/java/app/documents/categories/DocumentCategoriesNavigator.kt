/*
 * Implements DocumentCategoriesRouter by handing each route to the shared Navigator instance.
 */
package app.documents.categories

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page
import com.belrano.domain.entity.documents.DocumentCategoryEntity

class DocumentCategoriesNavigator(
    private val navigator: Navigator,
) : DocumentCategoriesRouter {

    /**
     * Pushes the documents list page and passes the selected category entity along.
     */
    override fun navigateToCategory(category: DocumentCategoryEntity) = navigator.navigate(screen = Page.Documents.List(category = category))
    override fun pop() = navigator.pop()
}

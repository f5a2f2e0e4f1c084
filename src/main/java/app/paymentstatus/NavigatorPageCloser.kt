/*
 * Implements PageCloser so that closing a page calls pop on the supplied Navigator.
 */
package app.paymentstatus

import com.belrano.app.ui.navigation.Navigator

class NavigatorPageCloser(private val navigator: Navigator) : PageCloser {
	override fun close() {
		navigator.pop()
	}
}

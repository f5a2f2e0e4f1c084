/*
 * Pop tries the nested navigator first and pops the outer one only when the nested pop returns
 * false.
 */
package app.transfer

import com.belrano.app.ui.navigation.Navigator

public class TransferMoneyRouterImpl(
    private val navigator: Navigator,
    private val nestedNavigator: Navigator

    ) : StepNavigator {

    override fun start() {
        navigator.pop()
    }

    override fun pop() {
        if (!nestedNavigator.pop()) {
            navigator.pop()
        }
    }
}

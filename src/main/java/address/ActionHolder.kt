/*
 * Holds two replaceable lambdas, one for visibility and one supplying an Address, and calls them
 * again on every query; until they are set it reports not visible and yields a default Address().
 */
package address

internal class ActionHolder {
    private var visible: () -> Boolean = { false }
    private var action: () -> Address = { Address() }
    fun getAction(): Address = action()

    fun setAction(action: () -> Address) {
        this.action = action
    }

    fun setVisible(visible: () -> Boolean) {
        this.visible = visible
    }

    fun isVisible(): Boolean = visible()
}

/*
 * Gives an action's runtime class name, such as Edit.
 */
package app.payee.list

internal fun PayeeAction.simpleNameOf(): String{
    return javaClass.simpleName
}

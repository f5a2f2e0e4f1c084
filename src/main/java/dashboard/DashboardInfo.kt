/*
 * A dashboard's group, name and key, any of them null.
 */
package dashboard

data class DashboardInfo(
    val group: String?,
    val name: String?,
    val key: String?,
)

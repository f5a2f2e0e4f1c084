/*
 * Function object that returns its string argument unchanged.
 */
package billdetails

private object Identity : Function1<String, String> {
    private fun identity(it: String): String {
        return it
    }

    override fun invoke(p1: String): String {
        return identity(p1)
    }
}

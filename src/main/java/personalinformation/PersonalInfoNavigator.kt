/*
 * Navigator whose pop returns a Boolean result to the caller.
 */
package personalinformation

interface PersonalInfoNavigator {
    fun pop(): Boolean
}

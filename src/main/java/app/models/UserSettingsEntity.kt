/*
 * Holds a non-null first and last name, with equals, hashCode and toString written by hand over
 * both fields.
 */
package app.models

class UserSettingsEntity(
    val firstName: String,
    val lastName: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserSettingsEntity) return false

        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false

        return true
    }

    override fun hashCode(): Int {
        // Neither name can be null, so both hash directly. firstName is hashed first and then
        // multiplied by 31, so the order of the fields affects the result.
        var result = firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserSettingsEntity(" +
            "firstName=$firstName, " +
            "lastName=$lastName" +
            ")"
    }
}

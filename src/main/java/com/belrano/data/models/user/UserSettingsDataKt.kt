package com.belrano.data.models.user

import app.models.UserSettingsEntity

/**
 * A missing name becomes an empty string.
 */
fun UserSettingsData.toNonNullNames(): UserSettingsEntity = UserSettingsEntity(
    firstName = firstName.orEmpty(),
    lastName = lastName.orEmpty()
)

/*
 * Turns a parsed TaskModel into an OnboardingRequirement, replacing null strings with empty ones
 * but leaving kind nullable.
 */
package com.belrano.data.models.user

import app.models.OnboardingRequirement

fun TaskModel.toTaskEntity(): OnboardingRequirement = OnboardingRequirement(
    slug = slug.orEmpty(),
    kind = taskType?.toEntity(),
    requiredFor = requiredFor.orEmpty(),
    status = status.orEmpty()
)

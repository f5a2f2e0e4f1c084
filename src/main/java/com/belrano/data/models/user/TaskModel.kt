/*
 * Parses an onboarding task from JSON with every field optional and null by default, and nests a
 * TaskType enum that converts itself to the app-layer RequirementKind. toTaskEntity reads these
 * fields to build an OnboardingRequirement.
 */
package com.belrano.data.models.user

import app.models.OnboardingRequirement
import com.google.gson.annotations.SerializedName

data class TaskModel(
    @SerializedName("slug") val slug: String? = null,
    @SerializedName("task_type") val taskType: TaskType? = null,
    @SerializedName("required_for") val requiredFor: String? = null,
    @SerializedName("status") val status: String? = null
) {
    override fun toString(): String =
        "TaskModel(slug=$slug, taskType=$taskType, requiredFor=$requiredFor, status=$status)"

    /**
     * Only three task types are known; an unrecognised task_type string parses as null, which
     * toTaskEntity passes on as a null kind.
     */
    enum class TaskType {
        @SerializedName("US_RESIDENCY") US_RESIDENCY,
        @SerializedName("ADDITIONAL_BUSINESS_INFORMATION") ADDITIONAL_BUSINESS_INFORMATION,
        @SerializedName("ID_VERIFICATION_DL") ID_VERIFICATION_DL;

        /**
         * Maps each constant to the RequirementKind of the same name; with no else branch, a new
         * constant must be mapped before this compiles.
         */
        fun toEntity(): OnboardingRequirement.RequirementKind = when (this) {
            US_RESIDENCY -> OnboardingRequirement.RequirementKind.US_RESIDENCY
            ADDITIONAL_BUSINESS_INFORMATION -> OnboardingRequirement.RequirementKind.ADDITIONAL_BUSINESS_INFORMATION
            ID_VERIFICATION_DL -> OnboardingRequirement.RequirementKind.ID_VERIFICATION_DL
        }
    }
}

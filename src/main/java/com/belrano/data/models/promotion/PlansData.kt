/*
 * Wraps the optional plan type read from the "plan_type" JSON field.
 */
package com.belrano.data.models.promotion

import com.google.gson.annotations.SerializedName

data class PlansData(@SerializedName("plan_type") val planType: PlanTypeData? = null)

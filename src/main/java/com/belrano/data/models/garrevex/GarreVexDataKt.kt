/*
 * Maps a GarreVexData onto DashboardInfo, passing group, text and value in that positional order,
 * nulls included.
 */
package com.belrano.data.models.garrevex

import dashboard.DashboardInfo

fun GarreVexData.toDashboardEntry() = DashboardInfo(group, text, value)

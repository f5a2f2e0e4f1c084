/*
 * Ties each card action to the key the server uses for it in the action map.
 */
package com.belrano.data.models.debitcard

enum class DebitCardActionIds(val serverName: String) {
    ViewDetails("view_details"),
    Lock("lock"),
    Unlock("unlock"),
    SetPin("set_pin"),
    Activate("activate"),
    ReportLostOrStolen("report_lost_or_stolen"),
    ReportStolen("report_stolen")
}

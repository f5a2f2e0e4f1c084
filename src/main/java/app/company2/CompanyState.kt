/*
 * Pairs a company with whether the picker shows it as current.
 */
package app.company2

import app.company.Company

data class CompanyState(val company: Company, var selected: Boolean)

/*
 * Gross and net sales, each as an amount and a percentage.
 */
package app.payments.model

data class GrossNetSales(
    val grossSalesAmount: Double,
    val grossSalesPercent: Double,
    val netSalesAmount: Double,
    val netSalesPercent: Double,
)

/*
 * Bill request states, each holding a lowercase string in value, such as "unpaid".
 */
package app.bills2

enum class BillRequestStatus(val value: String) {
  UNPAID("unpaid"),
  AWAITING("awaiting"),
}

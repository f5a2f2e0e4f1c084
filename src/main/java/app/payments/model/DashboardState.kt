/*
 * A closed set of three dashboard states, each overriding toString to give a short fixed label.
 */
package app.payments.model

sealed class DashboardState {
    data object EmptyState : DashboardState() {
        override fun toString(): String = "Empty"
    }
    data object OnBoardingState : DashboardState() {
        override fun toString(): String = "OnBoarding"
    }
    data object SalesState : DashboardState() {
        override fun toString(): String = "Sales"
    }
}

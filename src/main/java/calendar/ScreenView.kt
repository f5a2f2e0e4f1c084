/*
 * Generic screen contract: a StateFlow of S for the current state, a Flow of E for effects, and
 * setters the screen calls.
 */
package calendar

import app.cardissue.CardEligibleUser
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import java.time.LocalDate

interface ScreenView<S, E> : DataCallback {
    val state: StateFlow<S>
    /**
     * A plain Flow, so unlike state it promises no current value.
     */
    val effect: Flow<E>

    fun setLoading(loading: Boolean)

    fun addReminder(card: CardEligibleUser?)

    fun setSelectedDate(date: LocalDate)

    fun setMessage(message: String)

    fun setDialogVisible(visible: Boolean)

    fun setTitle(title: String)
}

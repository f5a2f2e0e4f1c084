/*
 * Holds one observable boolean that starts as true. toggle flips it, and collectors of getState
 * see each change.
 */
package app.core.common;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ToggleState {
   private final MutableStateFlow<Boolean> state = StateFlowKt.MutableStateFlow(Boolean.TRUE);

   public final MutableStateFlow<Boolean> getState() {
      return this.state;
   }

   public final void toggle() {
       MutableStateFlow<Boolean> state = this.state;
       // Reads the current value and writes its negation, so true becomes false and a second call
       // restores true.
       state.setValue(!state.getValue());
   }
}

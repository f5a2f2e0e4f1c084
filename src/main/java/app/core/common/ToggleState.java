package app.core.common;

import fm.P_2;
import fm.z_2;

public final class ToggleState {
   /**
    * Starts as TRUE, so the first toggle sets it to false.
    */
   private final z_2 state = P_2.a(Boolean.TRUE);

   public final z_2 getState() {
      return this.state;
   }

   public final void toggle() {
       z_2 state = this.state;
       state.setValue(!(Boolean) state.getValue());
   }
}

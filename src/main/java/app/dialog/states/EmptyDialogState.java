package app.dialog.states;

import app.dialog.DialogConfig;

public final class EmptyDialogState extends DialogConfig.ExtendedDialogConfig {
   public static final EmptyDialogState INSTANCE = new EmptyDialogState();

   /**
    * Identical arguments to BlankDialogState; both set only the eighth flag to true.
    */
   private EmptyDialogState() {
      // The int mask marks which parameters take their default values.
      super(null, null, null, false, null, null, null, true, null, null, null, null, null, null, null, null, 65398, null);
   }
}

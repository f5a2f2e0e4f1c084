package app.dialog.states;

import app.dialog.DialogConfig;

public final class BlankDialogState extends DialogConfig.ExtendedDialogConfig {
   public static final BlankDialogState INSTANCE = new BlankDialogState();

   /**
    * Identical arguments to EmptyDialogState; the two stay separate types and instances.
    */
   private BlankDialogState() {
      // The int mask marks which parameters take their default values.
      super(null, null, null, false, null, null, null, true, null, null, null, null, null, null, null, null, 65398, null);
   }
}

package app.dialog.states;

import app.core.common.TextSource;

public final class MfaPushErrorDialogState extends GenericDialogState {
   public static final MfaPushErrorDialogState INSTANCE = new MfaPushErrorDialogState();

   /**
    * Passes its name as a literal; renaming the class leaves the string unchanged.
    */
   private MfaPushErrorDialogState() {
      // The int mask marks which parameters take their default values.
      super(new TextSource.TextResource(R.string.button_close, new Object[0]), new TextSource.TextResource(R.string.button_ok, new Object[0]), null, true, "MFAPushErrorDialogState");
   }
}

package app.dialog.states;

public final class MfaPushErrorDialogState extends GenericDialogState {
   public static final MfaPushErrorDialogState INSTANCE = new MfaPushErrorDialogState();

   /**
    * Passes its name as a literal; renaming the class leaves the string unchanged.
    */
   private MfaPushErrorDialogState() {
      // The int mask marks which parameters take their default values.
      super(null, null, null, false, "MFAPushErrorDialogState", 15, null);
   }
}

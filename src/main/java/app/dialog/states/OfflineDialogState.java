package app.dialog.states;

import app.core.common.TextSource;
import app.dialog.DialogConfig;

public final class OfflineDialogState extends DialogConfig.ExtendedDialogConfig {
   /**
    * Public, so callers get a new object each time, unlike the identical NetworkDialogState
    * singleton.
    */
   public OfflineDialogState() {
      // The int mask marks which parameters take their default values.
      super(null, null, new TextSource.TextResource(2132017883, null, 2, null), false, null, null, null, true, new DialogConfig.DialogText.ResourceText(new TextSource.TextResource(2132017882, null, 2, null)), null, null, null, null, null, null, null, 65138, null);
   }
}

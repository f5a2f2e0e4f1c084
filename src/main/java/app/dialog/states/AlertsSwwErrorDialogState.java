/*
 * A GenericDialogState singleton built from the close-button resource, the alerts error action
 * resource, the OK-button resource, a true flag and a tag string that repeats the class name.
 */
package app.dialog.states;

import app.core.common.TextSource;
import app.core.common.TextSourceKt;

public final class AlertsSwwErrorDialogState extends GenericDialogState {
   public static final AlertsSwwErrorDialogState INSTANCE = new AlertsSwwErrorDialogState();

   /**
    * The empty Object array passes no format arguments along with the close-button resource.
    */
   private AlertsSwwErrorDialogState() {
      // The int mask marks which parameters take their default values.
      super(new TextSource.TextResource(R.string.button_close, new Object[0]), TextSourceKt.ofResource(R.string.alerts_error_dialog_action), TextSourceKt.ofResource(R.string.button_ok), true, "AlertsSwwErrorDialogState");
   }
}

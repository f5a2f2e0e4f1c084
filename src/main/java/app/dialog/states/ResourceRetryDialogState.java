/*
 * Built like ResourceDialogState, except that the caller's titleRes and messageRes go into
 * directly built TextResources. It also has its own fixed Integer id and its own eleventh- and
 * twelfth-slot texts.
 */
package app.dialog.states;

import app.core.common.TextSource;
import app.dialog.DialogConfig;

public final class ResourceRetryDialogState extends DialogConfig.ExtendedDialogConfig {
   private final int titleRes;
   private final int messageRes;

   public ResourceRetryDialogState(int titleRes, int messageRes) {
      // The int mask marks which parameters take their default values.
      super(Integer.valueOf(2131231005), null, new TextSource.TextResource(titleRes, null, 2, null), false, null, null, null, false, new DialogConfig.DialogText.ResourceText(new TextSource.TextResource(messageRes, null, 2, null)), null, new TextSource.TextResource(2132018069, null, 2, null), new TextSource.TextResource(2132018060, null, 2, null), null, null, null, null, 62194, null);
      // The fields are assigned after super, which must run first, so they mirror the two ids
      // already handed to the superclass.
      this.titleRes = titleRes;
      this.messageRes = messageRes;
   }
}

/*
 * A dialog configuration with an Integer id, text resources in the third, eleventh and twelfth
 * slots, and an explicit element list. Because the constructor is public and no INSTANCE is kept,
 * each call builds a separate object.
 */
package app.dialog.states;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.ui.Modifier;
import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;
import app.dialog.DialogElement;
import kotlin.collections.CollectionsKt;

public final class MultiActionDialogState extends DialogConfig.ExtendedDialogConfig {
   /**
    * The list fixes element order as Loader, Title, Subtitle, Icon, PositiveButton,
    * NegativeButton. Only Icon gets a non-default Modifier: PaddingKt.m with zero in its first
    * three float slots and A1.h_2.i(15) in the fourth.
    */
   public MultiActionDialogState() {
      // The int mask marks which parameters take their default values.
      super(Integer.valueOf(2131230971), null, TextSourceKt.ofResource(2132017845), false, null, null, null, false, null, null, TextSourceKt.ofResource(2132017844), TextSourceKt.ofResource(2132017843), null, null, CollectionsKt.p(new DialogElement[]{new DialogElement.Loader(null, 1, null), new DialogElement.Title(null, 1, null), new DialogElement.Subtitle(null, 1, null), new DialogElement.Icon(PaddingKt.m(Modifier.Companion, 0.0F, 0.0F, 0.0F, A1.h_2.i(15), 7, null)), new DialogElement.PositiveButton(null, 1, null), new DialogElement.NegativeButton(null, 1, null)}), null, 46074, null);
   }
}

/*
 * Declares screen navigation over Screen values, plus deep links and string routes; attachContext
 * supplies the Android context. DefaultImpls lets callers omit the last two arguments of navigate.
 */
package com.belrano.app.ui.navigation;

import android.content.Context;
import android.net.Uri;

import kotlin.Pair;

public interface Navigator {
   void attachContext(Context context);

   void navigate(Screen screen, Screen otherScreen, boolean flag);

   void push(Screen screen);

   void navigateWithArgs(Screen screen, boolean flag, Pair args);

   void setResult(Pair result);

   void replace(Screen screen, boolean flag);

   boolean pop();

   boolean handleDeepLink(Uri uri);

   void navigateToRoute(String route);

   abstract class DefaultImpls {
      // Applies navigate's default arguments: bit 2 sets the second screen to null, bit 4 the flag to false.
      public static void navigate$default(Navigator navigator, Screen screen, Screen otherScreen, boolean flag, int mask, Object marker) {
         // A non-null marker means a super call with default arguments, which this path rejects by
         // throwing UnsupportedOperationException.
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: navigate");
         }
         // For example, mask 6 calls navigate(screen, null, false), while mask 0 passes both
         // arguments through unchanged.
         navigator.navigate(screen, (mask & 2) != 0 ? null : otherScreen, (mask & 4) != 0 ? false : flag);
      }
   }
}

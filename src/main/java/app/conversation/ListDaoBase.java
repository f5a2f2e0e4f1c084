/*
 * Abstract base over BillLocalSource exposing a static empty class list.
 */
package app.conversation;

import java.util.Collections;
import java.util.List;

public abstract class ListDaoBase extends BillLocalSource {
  public static List<Class<?>> emptyList() {
    return Collections.emptyList();
  }
}

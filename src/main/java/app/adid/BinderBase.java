/*
 * Common base joining Binder and IInterface for AdIdStub; it adds no members.
 */
package app.adid;

import android.os.Binder;
import android.os.IInterface;

public abstract class BinderBase extends Binder implements IInterface {
}

/*
 * Empty abstract Activity subclass that adds no behaviour of its own.
 */
package app.ui.base2;

import android.app.Activity;

public abstract class BaseActivity extends Activity {
}

/*
 * Exposes R.id.viewId under a constant of the same name.
 */
package app.ids;

import com.belrano.app.R;

public abstract class ViewIds {
    public static final int viewId = R.id.viewId;
}

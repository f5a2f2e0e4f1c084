/*
 * A marker type with no members; any implementation can be passed to the Navigator methods.
 */
package com.belrano.app.ui.navigation;

public interface Screen {
}

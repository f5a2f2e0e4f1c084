/*
 * Exposes a SharedFlow of results and accepts a string value through setValue.
 */
package app.sync2;

import kotlinx.coroutines.flow.SharedFlow;

public interface ResultSource {
    SharedFlow getResult();
    void setValue(String value);
}

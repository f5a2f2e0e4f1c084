package app.sync2;

import fm.D_2;

/**
 * Pairs a readable result with a string setter: callers write through setValue and read through
 * getResult.
 */
public interface ResultSource {
    D_2 getResult();
    void setValue(String value);
}

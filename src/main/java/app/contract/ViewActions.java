package app.contract;

import androidx.fragment.app.o_2;

import app.flow.Flow;

/**
 * Results and errors come through separate flows, so consumers collect both.
 */
public interface ViewActions {
    Flow getResult();

    Flow getError();

    void clear();

    void setHost(o_2 viewRef);
}

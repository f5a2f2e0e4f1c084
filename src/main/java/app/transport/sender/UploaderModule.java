/*
 * Builds the uploader as a new Cg.d_2 from the context, the event store and the transport client.
 */
package app.transport.sender;

import Cg.f_2;
import Cg.x_2;

import Dg.d_2;

import Fg.a_2;

import android.content.Context;

public abstract class UploaderModule {
    static x_2 provideUploader(Context context, d_2 eventStore, f_2 transportClient, a_2 timeSource) {
        return new Cg.d_2(context, eventStore, transportClient);
    }
}

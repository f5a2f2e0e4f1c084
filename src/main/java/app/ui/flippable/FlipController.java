package app.ui.flippable;

import flow.FlowCollector2;
import flow.FlowKt;
import flow.MutableSharedFlowFactory;
import flow.SharedFlow;

/**
 * Holds the current side and publishes each change on a shared flow.
 */
public final class FlipController {
    private final FlowCollector2 events =
            MutableSharedFlowFactory.createWithDefaults(0, 1, null, 5, null);
    private final SharedFlow flow =
            FlowKt.asSharedFlow(events);
    private FlipSide side = FlipSide.FRONT;
    private boolean enabled = true;
    /**
     * While disabled, both the stored side and the emission are skipped, so the side stays as it
     * was.
     */
    private final void emitSide(FlipSide side) {
        if (!enabled) {
            return;
        }

        // The side is stored before the emit, so a collector that reads getSide sees the new
        // value.
        this.side = side;
        events.tryEmit(side);
    }

    /**
     * Any side other than FRONT, including INITIALIZED, flips to FRONT.
     */
    public final void flip() {
        if (side == FlipSide.FRONT) {
            showBack();
        } else {
            showFront();
        }
    }

    public final void showBack() {
        emitSide(FlipSide.BACK);
    }
    public final void showFront() {
        emitSide(FlipSide.FRONT);
    }
    public final FlipSide getSide() {
        return side;
    }
    public final SharedFlow getFlow() {
        return flow;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

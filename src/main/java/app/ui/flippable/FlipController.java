/*
 * Tracks which face of a flippable element is shown and broadcasts each change through a
 * SharedFlow with no replay and a one-slot buffer. flip toggles between the two faces, showBack
 * and showFront set a face directly, and setEnabled gates all three.
 */
package app.ui.flippable;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class FlipController {
    /**
     * With replay 0, new collectors see only later changes. tryEmit never suspends and returns
     * false while the single buffer slot is still held for a slow collector.
     */
    private final MutableSharedFlow<FlipSide> events =
            SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.SUSPEND);
    private final SharedFlow<FlipSide> flow =
            FlowKt.asSharedFlow(events);
    /**
     * Starts at FRONT, so the first flip shows BACK.
     */
    private FlipSide side = FlipSide.FRONT;
    private boolean enabled = true;
    private final void emitSide(FlipSide side) {
        // While disabled, both the stored side and the flow stay unchanged.
        if (!enabled) {
            return;
        }

        // side is set before emitting, so getSide reflects the request even if tryEmit drops it.
        this.side = side;
        events.tryEmit(side);
    }

    public final void flip() {
        // Any side other than FRONT, including INITIALIZED, leads to FRONT.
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
    public final SharedFlow<FlipSide> getFlow() {
        return flow;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

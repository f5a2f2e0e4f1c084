/*
 * Creates one FlipController per call site and keeps it in the composition, so recomposition
 * returns the same instance and its state. Trace start and end calls run only while tracing is
 * active.
 */
package app.ui.flippable;

import runtime.Composer;
import runtime.ComposerKt;

public abstract class FlipControllerFactory {
    public static final FlipController rememberFlipController(Composer $composer, int $changed) {
        $composer.startReplaceGroup(-492493104);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-492493104, $changed, -1, "com.belrano.app.widgets.flippable.rememberFlipController (FlippableController.kt:63)");
        }
        $composer.startReplaceGroup(-1299475426);
        // Empty means nothing is remembered yet in this slot, so a controller is created and
        // stored only once.
        Object it = $composer.rememberedValue();
        if (it == Composer.Companion.getEmpty()) {
            it = new FlipController();
            $composer.updateRememberedValue(it);
        }
        FlipController controller = (FlipController) it;
        // Groups must close in reverse order of opening: the inner group first, then the outer
        // one.
        $composer.endReplaceGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        $composer.endReplaceGroup();
        return controller;
    }
}

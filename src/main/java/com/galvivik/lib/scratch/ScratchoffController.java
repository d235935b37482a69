/*
 * Holds the view that a scratch processor redraws, plus a volatile switch that another thread can
 * clear to stop that processing; tests show an invalidation processor ending once the switch is
 * cleared.
 */
package com.galvivik.lib.scratch;

import android.view.View;

public class ScratchoffController {

    private final View scratchImageLayout;
    private volatile boolean processingAllowed = true;

    public ScratchoffController(View scratchImageLayout) {
        this.scratchImageLayout = scratchImageLayout;
    }

    public View getScratchImageLayout() {
        return scratchImageLayout;
    }

    public boolean isProcessingAllowed() {
        return processingAllowed;
    }

    public void setProcessingAllowed(boolean processingAllowed) {
        this.processingAllowed = processingAllowed;
    }
}

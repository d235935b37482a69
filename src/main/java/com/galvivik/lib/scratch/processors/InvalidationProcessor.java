/*
 * Turns queued scratch paths into periodic redraw requests: addPaths appends paths from any
 * thread, and doInBackground polls every 15 ms while the processor is active and the controller
 * allows processing. Each tick posts one invalidate of the scratch image layout if anything
 * arrived, then empties the queue, so only whether the queue is empty matters, not what the paths
 * contain.
 */
package com.galvivik.lib.scratch.processors;

import android.graphics.Path;

import com.galvivik.lib.scratch.ScratchoffController;

import java.util.ArrayList;
import java.util.List;

public class InvalidationProcessor extends Processor {
    private static final int SLEEP_DELAY = 15;
    private ScratchoffController controller;
    private List<Path> queuedEvents = new ArrayList<>();

    public InvalidationProcessor(ScratchoffController controller) {
        this.controller = controller;
    }

    public void addPaths(List<Path> pathes) {
        synchronized (queuedEvents) {
            queuedEvents.addAll(pathes);
        }
    }

    @Override
    protected void doInBackground() throws Exception {
        while (isActive() && controller.isProcessingAllowed()) {
            synchronized (queuedEvents) {
                if(queuedEvents.size() > 0) {
                    controller.getScratchImageLayout().postInvalidate();
                }
                // Clearing inside the same lock as the check means a path added later waits for
                // the next tick and still gets an invalidate.
                queuedEvents.clear();
            }
            sleep(SLEEP_DELAY);
        }
    }
}

/*
 * Runs doInBackground once, on a new thread for each start, with an active flag that subclasses
 * can poll: start raises it before the thread runs, stop only lowers it, and it drops when the
 * work returns or throws.
 */
package com.galvivik.lib.scratch.processors;

public abstract class Processor implements Runnable {

    private volatile boolean active;

    public void start() {
        active = true;
        new Thread(this).start();
    }

    public void stop() {
        active = false;
    }

    public boolean isActive() {
        return active;
    }

    protected void sleep(long millis) throws InterruptedException {
        Thread.sleep(millis);
    }

    @Override
    public void run() {
        try {
            doInBackground();
        } catch (Exception ignored) {
        }
        active = false;
    }

    protected abstract void doInBackground() throws Exception;
}

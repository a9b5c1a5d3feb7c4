package com.brabeza.app;

import java.util.TimerTask;

/**
 * Runs the controller's refresh on the event thread, which opens the database again where it isn't open.
 */
class RefreshTask extends TimerTask {

    private final DatabaseController controller;

    RefreshTask(DatabaseController controller) {
        this.controller = controller;
    }

    public void run() {
        // The task runs on the Timer's thread. Swing must be touched from the event thread, so the
        // refresh is posted there.
        SPVFrame.post(controller::refresh);
    }
}

package com.brabeza.app;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Hands a URL or file to the desktop's default handler, through xdg-open.
 */
class DefaultOpener {

    boolean open(String url) {
        return launch(null, "xdg-open", url);
    }

    /**
     * Runs an open command in dir (null: the current one).
     * @return whether it ran and succeeded; false where this machine has no such command
     */
    static boolean launch(File dir, String... command) {
        try {
            // A null directory runs the command in the current working directory.
            Process process = new ProcessBuilder(command).directory(dir).start();
            // Waits at most 10 s; a command still running then counts as failed. exitValue is
            // asked only once the process has ended.
            return process.waitFor(10, TimeUnit.SECONDS) && process.exitValue() == 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            // Sets the interrupt flag again so that callers still see the interrupt.
            Thread.currentThread().interrupt();
            return false;
        }
    }
}

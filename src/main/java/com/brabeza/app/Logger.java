package com.brabeza.app;

/**
 * The program's log: lines on the standard error stream, levels 10 (info), 20 (warning) and 30 (error).
 * show, status and message also put their text in the main window's status line.
 */
public class Logger {

    private static final String[] LEVELS = {"INFO", "WARN", "ERROR"};

    public static void log(int level, String text) {
        // The level is divided by ten and clamped to 1..3 to pick the name. So 10 gives INFO, 25
        // gives WARN, and 0 or less gives INFO.
        System.err.println(LEVELS[Math.max(1, Math.min(level / 10, 3)) - 1] + ": " + text);
    }

    public static void log(String text) {
        log(10, text);
    }

    public static void info(String text) {
        log(10, text);
    }

    public static void warn(String text) {
        log(20, text);
    }

    public static void error(String text) {
        log(30, text);
    }

    public static void report(String text) {
        log(30, text);
    }

    public static void message(int level, String text) {
        log(level, text);
        status(text);
    }

    /**
     * This only writes to the status line and logs nothing.
     */
    public static void show(String text) {
        status(text);
    }

    public static void status(String text) {
        // Text sent before the main window exists is dropped, not kept for later.
        if (SPVFrame.instance != null) {
            SPVFrame.instance.setStatus(text);
        }
    }
}

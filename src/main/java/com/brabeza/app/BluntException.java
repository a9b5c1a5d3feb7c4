package com.brabeza.app;

/**
 * Reports a localized text that could not be re-encoded.
 */
class BluntException {

    static void report(String message) {
        // Only logs the message; nothing is thrown.
        Logger.error(message);
    }
}

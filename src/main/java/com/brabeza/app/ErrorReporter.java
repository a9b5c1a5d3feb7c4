package com.brabeza.app;

/**
 * Shows why the licence check refused.
 */
class ErrorReporter {

    /**
     * Shows the message for the code (1 no licence file, 2 wrong version, 3 withdrawn, 4 a check was asked for,
     * 7 misplaced) in the log and the status line.
     * @return false: the check refused
     */
    static boolean report(int code) {
        // The key is "license.error." plus the code, e.g. license.error.3 for a withdrawn licence.
        String message = LocalizedMessages.getLocalized("license.error." + code);
        Logger.error(message);
        Logger.show(message);
        // Always false, so a caller can return report(code) directly.
        return false;
    }
}

package com.brabeza.app;

/**
 * Hands a URL or file to the Mac's handler, through its open command.
 */
class ShellOpener {

    boolean open(String url) {
        // No working directory is given, and the open command takes the URL as its one argument.
        return DefaultOpener.launch(null, "open", url);
    }
}

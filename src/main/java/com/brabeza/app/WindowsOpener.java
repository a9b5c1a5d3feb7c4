package com.brabeza.app;

import java.io.File;

/**
 * Hands a URL or file to Windows' handler, through the URL protocol handler, run in path where one is given.
 */
class WindowsOpener {

    boolean open(String url, String path) {
        // An empty path means no working directory. The path must not be null.
        return DefaultOpener.launch(path.isEmpty() ? null : new File(path), "rundll32", "url.dll,FileProtocolHandler",
                url);
    }
}

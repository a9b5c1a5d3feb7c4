package com.brabeza.app;

/**
 * Flow flag of the annotation dialog; false on the normal path.
 */
class FlowControl {

    /**
     * Static, so one value is shared by every dialog.
     */
    static boolean fallThrough = false;
}

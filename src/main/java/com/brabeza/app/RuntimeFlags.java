package com.brabeza.app;

/**
 * Flow mode of the preferences dialog; 0 on the normal path.
 */
class RuntimeFlags {

    /**
     * One static value shared by every dialog, not one per window.
     */
    static int mode = 0;
}

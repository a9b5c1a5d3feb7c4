package com.brabeza.spv;

/**
 * Whether a search runs; the filter toolbar takes no new filter meanwhile.
 */
public class Busy {

    /**
     * One flag for the whole program, set by SPVFrame around a search.
     */
    private static boolean busy = false;

    public static boolean isBusy() {
        return busy;
    }

    public static void setBusy(boolean busy) {
        Busy.busy = busy;
    }
}

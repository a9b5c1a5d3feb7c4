package com.brabeza.spv;

/**
 * Gives a filter toolbar the range its level filter offers.
 */
public interface Refresher {

    /**
     * @return the highest level of the open database's records
     */
    int getMaxLevel();
}

package com.brabeza.app;

/**
 * Told when the rows of the search results change.
 */
interface ResultListener {

    /**
     * Nothing about what changed is passed, so a listener must read the rows afresh.
     */
    void onChanged();
}

package com.brabeza.app;

import com.brabeza.AppState;

/**
 * Takes the settings an open database's state carries.
 */
public interface SettingsSource {

    /**
     * Receives the open database's state to take its settings from.
     */
    void applyState(AppState appState);
}

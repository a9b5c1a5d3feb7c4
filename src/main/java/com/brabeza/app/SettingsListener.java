package com.brabeza.app;

/**
 * Listens to the settings file's values.
 */
public interface SettingsListener {
}

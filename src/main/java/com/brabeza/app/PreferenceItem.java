/*
 * Keeps one typed setting as text under its key, in a user preferences node that every item
 * shares. It converts the text back by the runtime type of the default. Setters and reset notify
 * the item's listeners on the calling thread, in the order the listeners were added.
 */
package com.brabeza.app;

import java.util.Vector;

/**
 * One setting, kept under its key in the user's preferences; its default stands until it is set.
 */
public class PreferenceItem<T> {

    private static final java.util.prefs.Preferences node =
            java.util.prefs.Preferences.userNodeForPackage(PreferenceItem.class);

    private final String key;
    private final T defaultValue;
    private final Vector<PreferenceListener> listeners = new Vector<PreferenceListener>();

    PreferenceItem(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        String text = getText();
        Object value = text;
        // Integer or Double text that doesn't parse makes valueOf throw NumberFormatException; for
        // Boolean, any text other than "true", in any case, gives false.
        if (defaultValue instanceof Integer) {
            value = Integer.valueOf(text);
        } else if (defaultValue instanceof Double) {
            value = Double.valueOf(text);
        } else if (defaultValue instanceof Boolean) {
            value = Boolean.valueOf(text);
        }
        return (T) value;
    }

    public void setValue(T value) {
        setText(String.valueOf(value));
    }

    public String getText() {
        return node.get(key, String.valueOf(defaultValue));
    }

    public void setText(String text) {
        node.put(key, text);
        tell(text);
    }

    /**
     * Once the key is removed, getText falls back to the default, so listeners receive the
     * default's text.
     */
    public void reset() {
        node.remove(key);
        tell(getText());
    }

    /**
     * Compares parsed values, so a stored "72" on a Double item with default 72.0 counts as the
     * default.
     */
    public boolean isDefault() {
        return getValue().equals(defaultValue);
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public void addListener(PreferenceListener listener) {
        listeners.add(listener);
    }

    private void tell(String text) {
        for (PreferenceListener listener : listeners) {
            listener.onDataChanged(this, key, text);
        }
    }
}

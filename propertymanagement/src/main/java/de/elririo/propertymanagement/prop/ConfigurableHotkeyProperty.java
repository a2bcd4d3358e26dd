package de.elririo.propertymanagement.prop;

import javax.swing.KeyStroke;

/**
 * A property whose value is a key stroke. The key stroke is kept in the string form that
 * {@link KeyStroke#toString()} writes and {@link KeyStroke#getKeyStroke(String)} reads back, so
 * it is saved and loaded like any other property.
 */
public class ConfigurableHotkeyProperty extends ConfigurableProperty {

    /**
     * The given key stroke is the default value. A hotkey has no selection choices.
     */
    public ConfigurableHotkeyProperty(String key, KeyStroke keyStroke, String pluginName, String displayName) {
        // A null key stroke throws NullPointerException here, before anything is registered.
        super(key, keyStroke.toString(), pluginName, displayName, null);
    }

    /**
     * Sets the key stroke as the current value.
     */
    public void setKeyStroke(KeyStroke keyStroke) {
        // A null key stroke throws NullPointerException, and the current value stays unchanged.
        setCurrentValue(keyStroke.toString());
    }
}

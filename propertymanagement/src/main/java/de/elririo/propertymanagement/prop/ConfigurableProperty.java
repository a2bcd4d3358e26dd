/*
 * Holds one setting's key, default value, current value, plugin name, display name and selection
 * choices. Only the current value can change after construction, and a null current value means
 * the default applies.
 */
package de.elririo.propertymanagement.prop;

/**
 * Class representing a property of Renew that can be configured via the settings
 * dialog.
 */
public class ConfigurableProperty {

    private final String _defaultValue;
    private String _currentValue;
    private final String _pluginName;
    private final String _displayName;
    private final String _key;
    private final String[] _selectionChoices;

    public ConfigurableProperty(String key, String defaultValue, String pluginName, String displayName, String[] selectionChoices) {
        _defaultValue = defaultValue;
        _pluginName = pluginName;
        _displayName = displayName;
        _key = key;
        _currentValue = null;
        _selectionChoices = selectionChoices;
    }

    /**
     * Builds a property known only by its key and value, with no plugin, display name or choices.
     * The value becomes both the default and the current one, so isDefault stays true until a
     * different value is set.
     */
    public ConfigurableProperty(String key, String currentValue) {
        this(key, currentValue, null, null, null);
        setCurrentValue(currentValue);
    }

    public void setCurrentValue(String currentValue) {
        _currentValue = currentValue;
    }

    public String getDefaultValue() {
        return _defaultValue;
    }

    public String getCurrentValue() {
        return _currentValue;
    }

    public String getPluginName() {
        return _pluginName;
    }

    public String getDisplayName() {
        return _displayName;
    }

    public String getKey() {
        return _key;
    }

    public String[] getSelectionChoices() {
        return _selectionChoices;
    }

    /**
     * True when no value is set or the current value equals the default. For example, with default
     * "1", a current value of null or "1" gives true and "2" gives false.
     */
    public boolean isDefault() {
        return _currentValue == null || _currentValue.equals(_defaultValue);
    }
}

package de.elririo.propertymanagement.prop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;

import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

/**
 * Class that manages the properties of the other Renew plugins.
 */
public class ConfigurablePropertyManager {

    private static final Logger LOGGER = Logger.getLogger(ConfigurablePropertyManager.class);

    private static ConfigurablePropertyManager _instance = null;

    private final ConfigurablePropertyPersister _persister;
    private final Map<String, ConfigurableProperty> _properties = new HashMap<>();

    private final List<PropertyChangeListener> _listeners = new ArrayList<>();

    private ConfigurablePropertyManager() {
        _persister = new ConfigurablePropertyPersister();
    }

    /**
     * Uses lazy initialization to get the single instance of this class.
     *
     * @return The singleton instance.
     */
    public static ConfigurablePropertyManager getInstance() {
        // Created on first call. Every later call returns the same instance and persister.
        if (_instance == null) {
            _instance = new ConfigurablePropertyManager();
        }
        return _instance;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        _listeners.add(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        _listeners.remove(listener);
    }

    /**
     * Adds the given property to the manager. If there is a previously set
     * value with the same key, it will be ignored.
     */
    public void addConfigurableProperty(String key, String defaultValue, String pluginName, String displayName, String[] selectionChoices) {
        ConfigurableProperty configurableProperty = new ConfigurableProperty(key, defaultValue, pluginName, displayName, selectionChoices);
        registerProperty(configurableProperty);
    }

    public void addConfigurableHotkeyProperty(String key, KeyStroke keyStroke, String pluginName, String displayName) {
        ConfigurableHotkeyProperty property = new ConfigurableHotkeyProperty(key, keyStroke, pluginName, displayName);
        registerProperty(property);
    }

    /**
     * Registers the property and notifies listeners.
     *
     * @param configurableProperty The property to register.
     */
    private void registerProperty(ConfigurableProperty configurableProperty) {
        // An existing property with the same key is replaced, and its current value is dropped.
        // Listeners get PROPERTY_ADDED with the default value even when a property is replaced.
        this._properties.put(configurableProperty.getKey(), configurableProperty);
        PropertyChangeEvent propertyChangeEvent = new PropertyChangeEvent(this, configurableProperty.getKey(), configurableProperty.getDefaultValue());
        notifyListeners(propertyChangeEvent, PropertyChangeType.PROPERTY_ADDED);
    }

    /**
     * Removes the property from the manager so that a subsequent call of {@link ConfigurablePropertyManager#saveProperties(boolean)}
     * will not save it.
     *
     * @param key The key of the property to be removed.
     */
    public void removeConfigurableProperty(String key) {
        ConfigurableProperty property = _properties.get(key);
        // An unknown key only logs a warning, and no event is sent.
        if (property == null) {
            LOGGER.warn("PropertyManager: Attempting to remove a property that was not added before.");
        } else {
            _properties.remove(key);
            // The old value is the current value and may be null if it was never set. The new
            // value is always null.
            PropertyChangeEvent propertyChangeEvent = new PropertyChangeEvent(this, key, property.getCurrentValue(), null);
            notifyListeners(propertyChangeEvent, PropertyChangeType.PROPERTY_REMOVED);
        }
    }

    /**
     * Sets the new value for the property, if contained in this manager, else
     * the property is added to the manager but no default choices will be
     * added. This might came in handy, if there were any mishaps with loading
     * from a property file or the like. Only use this method with a valid key
     * if you are sure that a newValue should be used rather than the provided
     * default value. Otherwise their might be inconsistencies in
     * selection-choices or default values, depending on the order in which the
     * method {@link ConfigurablePropertyManager#addConfigurableProperty(String, String, String, String, String[])}
     * and {@link ConfigurablePropertyManager#changeProperty(String, String)}
     * were called.
     */
    public void changeProperty(String key, String newValue) {
        PropertyChangeEvent propertyChangeEvent;
        // A known key sends one CHANGED event with the old and new current values.
        if (_properties.containsKey(key)) {
            ConfigurableProperty configurableProperty = _properties.get(key);
            String oldValue = configurableProperty.getCurrentValue();
            configurableProperty.setCurrentValue(newValue);
            propertyChangeEvent = new PropertyChangeEvent(this, key, oldValue, newValue);
        } else {
            // An unknown key creates a property whose default equals newValue. Listeners then get
            // ADDED followed by CHANGED, and the CHANGED event has a null old value.
            LOGGER.warn("PropertyManager: Changing a property that was not added before. Adding it now");
            propertyChangeEvent = new PropertyChangeEvent(this, key, newValue);
            ConfigurableProperty configurableProperty = new ConfigurableProperty(key, newValue);
            registerProperty(configurableProperty);
        }
        notifyListeners(propertyChangeEvent, PropertyChangeType.PROPERTY_CHANGED);
    }

    public void changeHotkeyProperty(String key, KeyStroke newKeyStroke) {
        ConfigurableProperty property = _properties.get(key);
        // An unknown key registers a hotkey property, and only an ADDED event is sent.
        if (property == null) {
            LOGGER.warn("PropertyManager: Changing a property that was not added before. Adding it now");
            ConfigurableHotkeyProperty hotkeyProperty = new ConfigurableHotkeyProperty(key, newKeyStroke, null, null);
            registerProperty(hotkeyProperty);
        } else if (property instanceof ConfigurableHotkeyProperty hotkeyProperty) {
            String oldValue = hotkeyProperty.getCurrentValue();
            hotkeyProperty.setKeyStroke(newKeyStroke);
            PropertyChangeEvent propertyChangeEvent = new PropertyChangeEvent(this, key, oldValue, newKeyStroke.toString());
            notifyListeners(propertyChangeEvent, PropertyChangeType.PROPERTY_CHANGED);
        } else {
            LOGGER.error("PropertyManager: Property is not a HotkeyProperty, ignoring");
        }
    }

    /**
     * Passes the map of registered properties to a {@link ConfigurablePropertyPersister}
     * for saving.
     *
     * @see ConfigurablePropertyPersister#saveProperties(boolean, Map)
     */
    public void saveProperties(boolean useHomeDir) throws PropertySaveFailedException {
        // The persister receives the live map. Values are written as current value, or as the
        // default when the current value is unset.
        _persister.saveProperties(useHomeDir, _properties);
    }

    /**
     * Passes a map to a {@link ConfigurablePropertyPersister} for loading.
     *
     * @see ConfigurablePropertyPersister#loadProperties(boolean, Map)
     */
    public void loadProperties(boolean useHomeDir) throws PropertyLoadFailedException {
        // Entries are updated in place. File keys that are not registered are ignored here but
        // kept on the next save.
        _persister.loadProperties(useHomeDir, _properties);
    }

    /**
     * Notifies all listeners of a property change.
     */
    private void notifyListeners(PropertyChangeEvent event, PropertyChangeType notificationType) {
        // Listeners run synchronously, in the order they were added, on the calling thread.
        switch (notificationType) {
            case PROPERTY_ADDED:
                for (PropertyChangeListener listener : _listeners) {
                    listener.propertyAdded(event);
                }
                break;
            case PROPERTY_CHANGED:
                for (PropertyChangeListener listener : _listeners) {
                    listener.propertyChanged(event);
                }
                break;
            case PROPERTY_REMOVED:
                for (PropertyChangeListener listener : _listeners) {
                    listener.propertyRemoved(event);
                }
                break;
            default:
                LOGGER.error("Tried to notify listeners for an unknown notification type.");
                break;
        }
    }

    /**
     * Returns the display name for the property. The name ist meant to be
     * understandable by users.
     *
     * @param key The key for which the displayname should be returned.
     *
     * @return The name to display for a property. An empty optional, if no
     * displayname was set. The displayname might still be displayed the same as
     * a property, if both name and displayname are not set. An unpresent value
     * signals a plugin not declaring properties in a usual manner.
     *
     * @throws NoSuchElementException If the key is not contained in this
     * manager.
     */
    public Optional<String> getDisplayNameForProperty(String key) throws NoSuchElementException {
        // An unknown key throws from orElseThrow. The outer Optional is empty only when the
        // display name is null.
        return Optional.ofNullable(Optional.ofNullable(_properties.get(key)).orElseThrow().getDisplayName());
    }

    /**
     * Returns the plugin who declared the key. If this value is not present, it
     * might still be possible, that the property is declared by a plugin but
     * the property was not registered appropriately. Please check the
     * plugin-declaration of the declaerer in such a case and try other loading
     * methods for it. The name ist meant to be understandable by users.
     *
     * @param key The key for which the plugin name should be returned.
     *
     * @return The name to display for the plugin corresponding to a property.
     * An empty optional, if no name was set.
     *
     * @throws NoSuchElementException If the key is not contained in this
     * manager.
     */
    public Optional<String> getPluginForProperty(String key) throws NoSuchElementException {
        return Optional.ofNullable(Optional.ofNullable(_properties.get(key)).orElseThrow().getPluginName());
    }

    /**
     * Returns the value of the property. The value returned is either the
     * default value or the value set by a user.
     *
     * @param key The key for which the current value should be returned.
     *
     * @return The value to the property. An empty optional, if no value was
     * set, i.e., the user enters "null" in a new setting or the property has no
     * default value and no value was set. Unpresent values should always be
     * handled by the subscribing plugin, by retrieving default values from the
     * plugin itself!
     *
     * @throws NoSuchElementException If the key is not contained in this
     * manager. This may happen, if a Plugin tries to load a property from the
     * file before the property was added.
     */
    public Optional<String> getCurrentValueForProperty(String key) throws NoSuchElementException {
        ConfigurableProperty property = Optional.ofNullable(_properties.get(key)).orElseThrow();
        // With no value set by a user, the default value is the current one.
        return Optional.ofNullable(property.getCurrentValue()).or(() -> Optional.ofNullable(property.getDefaultValue()));
    }

    /**
     * Returns a map of the stored properties, using their key as key. The map
     * is unmodifiable. If changes to the map are required, the methods
     * {@link ConfigurablePropertyManager#addConfigurableProperty(String,
     * String, String, String, String[])} or {@link ConfigurablePropertyManager#removeConfigurableProperty(String)
     * } should be used.
     *
     * @return An unmodifiable map of the contained properties.
     */
    public Map<String, ConfigurableProperty> getConfigurableProperties() {
        // This is a read-only view that reflects later additions and removals. The contained
        // properties stay mutable.
        return Collections.unmodifiableMap(_properties);
    }
}

package de.elririo.propertymanagement.prop;

import java.util.Map;

/**
 * Storage used by ConfigurablePropertyManager, where useHomeDir selects the user file or the
 * global file. Loading returns nothing, so implementations must set the current values on the
 * given map's entries in place.
 */
public interface IConfigurablePropertyPersister {

    /**
     * Persists the properties of the {@link ConfigurablePropertyManager}.
     * Default values are also persisted.
     *
     * @param useHomeDir If true the properties are saved to the home directory of the OS
     *                   user, else the global one is used.
     * @param propertyMap Map of properties which should be persisted.
     * @throws PropertySaveFailedException Which signals a failed save.
     * @see ConfigurablePropertyPersister#saveProperties(boolean, Map)
     */
    void saveProperties(boolean useHomeDir, Map<String, ConfigurableProperty> propertyMap) throws PropertySaveFailedException;

    /**
     * Loads the persisted values into the properties of the {@link ConfigurablePropertyManager}.
     *
     * @param useHomeDir If true the properties are loaded from the home directory of the OS
     *                   user, else the global one is used.
     * @param propertyMap Map of properties which should be loaded.
     * @throws PropertyLoadFailedException Which signals a failed load.
     */
    void loadProperties(boolean useHomeDir, Map<String, ConfigurableProperty> propertyMap) throws PropertyLoadFailedException;
}

package de.elririo.propertymanagement.prop;

import de.elririo.plugin.PluginManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Class responsible for persisting configuration data of Renew to a file. The
 * user specific properties are stored in "~/.renew.properties", the global
 * ones in "config/renew.properties" below the loader location.
 */
class ConfigurablePropertyPersister implements IConfigurablePropertyPersister {

    private static final Logger LOGGER = Logger.getLogger(ConfigurablePropertyPersister.class);

    /**
     * Both paths are fixed when the class loads, so the loader location must be known by then.
     */
    private static final String USER_HOME_PATH = System.getProperty("user.home") + File.separator + ".renew.properties";
    private static final String CONFIG_PATH = PluginManager.getLoaderLocation().getPath()
            + File.separator + "config" + File.separator + "renew.properties";

    /**
     * Saves the properties to a file so they can be retrieved in a later session.
     *
     * @param useHomeDir      Whether or not the properties should be saved to the home dir (user
     *                        specific) config or the global config of Renew. Note that if
     *                        useHomeDir was specified as true when loading the properties, the same
     *                        should be specified for this parameter. If these differ, non-saved
     *                        values of the other props will get overwritten by their defaults.
     * @param propertyMap     The map of properties that should be saved.
     *
     * @throws PropertySaveFailedException If the file could not be created, or there
     *     was a writing error.
     */
    @Override
    public void saveProperties(boolean useHomeDir, Map<String, ConfigurableProperty> propertyMap) throws PropertySaveFailedException {
        File file;
        try {
            // A missing file is created first. If the parent directory does not exist, creation
            // fails and PropertySaveFailedException is thrown.
            file = getOrCreateFile(useHomeDir ? USER_HOME_PATH : CONFIG_PATH);
        } catch (IOException e) {
            String errorMessage = "An Error occurred while creating the properties file: " + (useHomeDir ? USER_HOME_PATH : CONFIG_PATH);
            LOGGER.error(errorMessage);
            throw new PropertySaveFailedException(errorMessage);
        }

        Map<String, ConfigurableProperty> propertiesFromFile = new HashMap<>();
        // Existing entries are read back so that keys not registered survive the save. If the file
        // cannot be read, only registered properties are written.
        Optional<Properties> properties = getPropertiesFromFile(file);
        properties.ifPresent(props -> props.forEach((key, value) -> {
            // Properties loaded from a stream hold only String keys and values, so these casts
            // hold.
            propertiesFromFile.put((String) key, new ConfigurableProperty((String) key, (String) value));
        }));

        Properties allProps = mergeProperties(propertyMap, propertiesFromFile);

        writePropertiesToFile(allProps, file);
    }

    /**
     * Loads the persisted values into the map of registered properties.
     *
     * @param useHomeDir     Whether the properties should be loaded from the
     *                       home dir (user specific) config or the global config
     *                       of Renew.
     * @param propertyMap    Map of properties of which existing entries should
     *                       be updated with the values from the file.
     *
     * @throws PropertyLoadFailedException If the file could not be read.
     */
    @Override
    public void loadProperties(boolean useHomeDir, Map<String, ConfigurableProperty> propertyMap) throws PropertyLoadFailedException {
        // Loading never creates the file. A missing file yields empty Properties and leaves every
        // value unchanged.
        File file = new File(useHomeDir ? USER_HOME_PATH : CONFIG_PATH);

        Optional<Properties> propertiesFromFile = getPropertiesFromFile(file);

        if (propertiesFromFile.isEmpty()) {
            String errorMessage = "An Error occurred while reading the properties from: " + file.getAbsolutePath();
            LOGGER.error(errorMessage);
            throw new PropertyLoadFailedException(errorMessage);
        }

        // Values from the file override the registered ones
        for (Map.Entry<String, ConfigurableProperty> property : propertyMap.entrySet()) {
            String value = propertiesFromFile.get().getProperty(property.getKey());
            // A null value means the key is absent from the file. Such a property keeps its
            // current value.
            if (value != null) {
                property.getValue().setCurrentValue(value);
            }
        }

    }

    /**
     * Registered properties win over file entries. For example, file {a=1, b=2} plus registered b
     * (current 3) and c (default 4, no current) gives {a=1, b=3, c=4}.
     */
    private Properties mergeProperties(Map<String, ConfigurableProperty> propertyMap, Map<String, ConfigurableProperty> propertiesFromFile) {
        Properties allProps = new Properties();

        // Keep entries of the file that are not registered in propertyMap.
        for (Map.Entry<String, ConfigurableProperty> property : propertiesFromFile.entrySet()) {
            if (!propertyMap.containsKey(property.getKey())) {
                allProps.setProperty(property.getKey(), property.getValue().getCurrentValue());
            }
        }

        // Registered properties are written with their current value, or their default if none is set.
        for (Map.Entry<String, ConfigurableProperty> property : propertyMap.entrySet()) {
            if (property.getValue().getCurrentValue() != null) {
                allProps.setProperty(property.getKey(), property.getValue().getCurrentValue());
            } else {
                allProps.setProperty(property.getKey(), property.getValue().getDefaultValue());
            }
        }
        return allProps;
    }

    private void writePropertiesToFile(Properties allProps, File file) throws PropertySaveFailedException {
        try (OutputStream outputStream = new FileOutputStream(file)) {
            // A null comment still leaves the timestamp line that Properties.store always writes.
            allProps.store(outputStream, null);
        } catch (IOException e) {
            String errorMessage = "Could not save properties to file: " + file.getAbsolutePath();
            LOGGER.error(errorMessage);
            throw new PropertySaveFailedException(errorMessage);
        }
    }

    /**
     * Creates the file specified by path, if it does not exist.
     *
     * @param path The path for the file
     * @return the file.
     * @throws IOException When an error occurred during creation.
     */
    private File getOrCreateFile(String path) throws IOException {
        File file = new File(path);
        // createNewFile returns false for an existing file, which is left untouched.
        if (file.createNewFile()) {
            LOGGER.warn("Creating new file: " + path);
        }
        return file;
    }

    /**
     * Reads the properties from the given file.
     *
     * @return The properties read from the file, empty properties if the file
     * does not exist, or an empty optional if the file could not be read.
     */
    private Optional<Properties> getPropertiesFromFile(File file) {
        Properties allProps = new Properties();

        // A missing file gives empty Properties rather than an empty Optional, so callers can tell
        // absent from unreadable.
        if (file != null && file.exists()) {
            try (InputStream inputStream = new FileInputStream(file)) {
                allProps.load(inputStream);
            } catch (IOException e) {
                return Optional.empty();
            }
        }
        return Optional.of(allProps);
    }


}

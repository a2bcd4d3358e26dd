/*
 * Registers the UI scale setting with a default of "1" in the shared property manager. It then
 * loads the global property file and after it the user's home file into that manager. It sets the
 * JVM UI scale system property and adds a command-line command, which cleanup removes again.
 */
package de.elririo.propertymanagement;

import de.elririo.plugin.PluginAdapter;
import de.elririo.plugin.PluginException;
import de.elririo.plugin.PluginManager;
import de.elririo.plugin.PluginProperties;
import de.elririo.propertymanagement.commands.GetConfigurablePropertiesCommand;
import de.elririo.propertymanagement.prop.ConfigurablePropertyManager;
import de.elririo.propertymanagement.prop.PropertyLoadFailedException;

import java.net.URL;
import java.util.NoSuchElementException;
import java.util.Optional;

import org.apache.log4j.Logger;

public class PropertyManagementPlugin extends PluginAdapter {
    private static final Logger LOGGER = Logger.getLogger(PropertyManagementPlugin.class);
    private static final String UI_SCALE_PROPERTY = "sun.java2d.uiScale";

    public PropertyManagementPlugin(URL location) throws PluginException {
        super(location);
    }

    public PropertyManagementPlugin(PluginProperties props) {
        super(props);
    }

    public void init() {
        ConfigurablePropertyManager propertyManager = ConfigurablePropertyManager.getInstance();
        // This must come before loading, because loading only updates properties that are already
        // registered, and the lookup below throws for unknown keys.
        propertyManager.addConfigurableProperty(UI_SCALE_PROPERTY, "1", "Renew Window Management", "UI Scale", null);

        try {
            // The global config is loaded first and the home file second, so user values override
            // global ones. Each is loaded on its own, so a file that fails to load does not keep
            // the other one or the UI scale from being applied.
            for (boolean useHomeDir : new boolean[] {false, true}) {
                try {
                    propertyManager.loadProperties(useHomeDir);
                } catch (PropertyLoadFailedException e) {
                    LOGGER.error("Could not load property file.", e);
                }
            }
            // A UI scale already given to the JVM wins over stored values. Only when it is absent
            // is the manager's value used, which is the current value or else the default "1".
            Optional<String> prop = Optional.ofNullable(System.getProperty(UI_SCALE_PROPERTY));
            if (prop.isEmpty()) {
                prop = propertyManager.getCurrentValueForProperty(UI_SCALE_PROPERTY);
            }
            prop.ifPresent(value -> System.setProperty(UI_SCALE_PROPERTY, value));

        } catch (NoSuchElementException e) {
            LOGGER.error("Could not load property file.", e);
        }

        PluginManager pm = PluginManager.getInstance();
        // Without a plugin manager, no command is registered, but the properties above are still
        // applied.
        if (pm != null) {
            pm.addCLCommand("listConfigurableProperties", new GetConfigurablePropertiesCommand());
        }
    }

    /**
     * Returns false when there is no plugin manager, and true after removing the command added in
     * init.
     */
    public boolean cleanup() {
        PluginManager pm = PluginManager.getInstance();
        if (pm == null) {
            return false;
        }
        pm.removeCLCommand("listConfigurableProperties");

        return true;
    }
}

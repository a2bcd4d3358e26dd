package de.elririo.propertymanagement.commands;

import de.elririo.plugin.CLCommand;
import de.elririo.propertymanagement.prop.ConfigurablePropertyManager;

import java.io.PrintStream;
import java.util.TreeSet;

/**
 * The typed command listConfigurableProperties: prints every registered property, one a line.
 */
public class GetConfigurablePropertiesCommand implements CLCommand {

    /**
     * Prints each property's key and value, sorted by key, then its display name and plugin name
     * where they are set. The arguments are not used.
     */
    @Override
    public void execute(String[] args, PrintStream response) {
        ConfigurablePropertyManager manager = ConfigurablePropertyManager.getInstance();
        // The copy sorts by String order, so uppercase keys come first: "B" is listed before "a".
        // The HashMap behind the view has no fixed order.
        for (String key : new TreeSet<>(manager.getConfigurableProperties().keySet())) {
            // Nothing follows the '=' when both the current and default values are null.
            StringBuilder line = new StringBuilder(key).append('=').append(manager.getCurrentValueForProperty(key).orElse(""));
            manager.getDisplayNameForProperty(key).ifPresent(name -> line.append("  display name: ").append(name));
            manager.getPluginForProperty(key).ifPresent(plugin -> line.append("  plugin: ").append(plugin));
            response.println(line);
        }
    }
}

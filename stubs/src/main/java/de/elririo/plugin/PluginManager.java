// Stand-in for the host application's plugin loader.
package de.elririo.plugin;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the typed commands that plugins register. The host creates the single instance.
 */
public class PluginManager {

    private static PluginManager _instance = null;

    private final Map<String, CLCommand> _commands = new HashMap<>();

    /**
     * Creates the manager that {@link #getInstance()} returns from now on.
     */
    public PluginManager() {
        _instance = this;
    }

    /**
     * @return The manager that the host created, or null before it created one.
     */
    public static PluginManager getInstance() {
        return _instance;
    }

    /**
     * @return The folder that holds the loader's jar or classes folder.
     */
    public static URL getLoaderLocation() {
        try {
            URL codeSource = PluginManager.class.getProtectionDomain().getCodeSource().getLocation();
            return Path.of(codeSource.toURI()).getParent().toUri().toURL();
        } catch (URISyntaxException | MalformedURLException e) {
            throw new IllegalStateException("The loader's location is not a file", e);
        }
    }

    public void addCLCommand(String name, CLCommand command) {
        _commands.put(name, command);
    }

    public void removeCLCommand(String name) {
        _commands.remove(name);
    }

    /**
     * @return The command registered under the given name, or null if there is none.
     */
    public CLCommand getCLCommand(String name) {
        return _commands.get(name);
    }
}

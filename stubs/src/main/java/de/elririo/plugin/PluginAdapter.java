// Stand-in for the host application's plugin loader.
package de.elririo.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Base class of the plugins that the loader creates.
 */
public abstract class PluginAdapter {

    private final PluginProperties _properties;

    /**
     * Keeps the given properties.
     */
    public PluginAdapter(PluginProperties props) {
        _properties = props;
    }

    /**
     * Reads the plugin's properties from the given location.
     *
     * @throws PluginException If the location cannot be read.
     */
    public PluginAdapter(URL location) throws PluginException {
        _properties = new PluginProperties();
        try (InputStream stream = location.openStream()) {
            _properties.load(stream);
        } catch (IOException e) {
            throw new PluginException("Could not read the plugin properties from " + location, e);
        }
    }
}

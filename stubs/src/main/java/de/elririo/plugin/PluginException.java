// Stand-in for the host application's plugin loader.
package de.elririo.plugin;

/**
 * Thrown when a plugin cannot be created.
 */
public class PluginException extends Exception {

    public PluginException(String message, Throwable cause) {
        super(message, cause);
    }
}

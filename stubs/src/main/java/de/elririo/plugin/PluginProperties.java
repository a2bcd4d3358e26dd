// Stand-in for the host application's plugin loader.
package de.elririo.plugin;

import java.util.Properties;

/**
 * The properties that describe a plugin.
 */
public class PluginProperties extends Properties {
}

package de.elririo.example;

import de.elririo.plugin.CLCommand;
import de.elririo.plugin.PluginManager;
import de.elririo.plugin.PluginProperties;
import de.elririo.propertymanagement.PropertyManagementPlugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.apache.log4j.BasicConfigurator;

/**
 * Does the host's part for the plugin: starts it, runs the typed commands read from standard
 * input, and stops it at the end of input.
 */
public class PluginHost {

    /**
     * Each line of standard input is a command's name followed by its arguments.
     */
    public static void main(String[] args) throws IOException {
        // Without an appender the plugin's warnings and errors would not be shown.
        BasicConfigurator.configure();
        // Created before init(), which registers its command only when PluginManager.getInstance()
        // gives a manager.
        PluginManager pluginManager = new PluginManager();
        PropertyManagementPlugin plugin = new PropertyManagementPlugin(new PluginProperties());
        plugin.init();
        // Shows the value init() applied. Prints null if neither a system property nor a stored
        // value set it.
        System.out.println("sun.java2d.uiScale=" + System.getProperty("sun.java2d.uiScale"));

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            // A blank line splits into one empty word, for example "   " gives [""], so the check
            // below skips it.
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            CLCommand command = pluginManager.getCLCommand(words[0]);
            if (command == null) {
                System.out.println("No command named " + words[0]);
            } else {
                // The arguments are the words after the name and may be an empty array.
                command.execute(Arrays.copyOfRange(words, 1, words.length), System.out);
            }
        }
        // Runs only after the end of input. An IOException from readLine skips it.
        System.out.println("cleanup() returned " + plugin.cleanup());
    }
}

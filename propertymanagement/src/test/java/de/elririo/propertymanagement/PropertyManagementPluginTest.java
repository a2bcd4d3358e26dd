/*
 * Tests that the plugin's init sets the sun.java2d.uiScale system property from the saved property
 * files only when it is not already set, and that the plugin offers its typed command from init
 * until cleanup. Both tests write into the global config folder below the loader's location, so
 * before all tests an existing folder is moved aside and an empty one created. After all tests the
 * folder is deleted, the kept one is moved back and the system property is cleared, so nothing
 * leaks into other test classes.
 */
package de.elririo.propertymanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.elririo.plugin.PluginManager;
import de.elririo.plugin.PluginProperties;
import de.elririo.propertymanagement.prop.ConfigurablePropertyManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PropertyManagementPluginTest {

    private static final String UI_SCALE_PROPERTY = "sun.java2d.uiScale";
    // The global file is in config/ below the loader's location, outside this module's target/.
    private static final Path CONFIG_FOLDER = Path.of(PluginManager.getLoaderLocation().getPath(), "config");
    private static final Path SET_ASIDE_FOLDER = CONFIG_FOLDER.resolveSibling("config.kept");

    @BeforeAll
    static void setAsideTheGlobalFolder() throws Exception {
        // A global file that a user filled in is put back after the tests.
        if (Files.exists(CONFIG_FOLDER)) {
            Files.move(CONFIG_FOLDER, SET_ASIDE_FOLDER);
        }
        // The global file is saved into this folder, which init reads from.
        Files.createDirectories(CONFIG_FOLDER);
        // The user file is saved below user.home, which another test class may have deleted.
        Files.createDirectories(Path.of(System.getProperty("user.home")));
    }

    @AfterAll
    static void restoreTheGlobalFolder() throws Exception {
        try (Stream<Path> files = Files.walk(CONFIG_FOLDER)) {
            // Files.walk lists each folder before its contents, so reverse order deletes the files
            // first and then their now empty folders.
            files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
        // Nothing was set aside if no global folder existed before the tests.
        if (Files.exists(SET_ASIDE_FOLDER)) {
            Files.move(SET_ASIDE_FOLDER, CONFIG_FOLDER);
        }
        System.clearProperty(UI_SCALE_PROPERTY);
    }

    @Test
    void initAppliesTheUserFilesUiScaleUnlessItIsAlreadySet() throws Exception {
        ConfigurablePropertyManager manager = ConfigurablePropertyManager.getInstance();
        // The global file gets 2 and the user file gets 3, so the expected 3 shows that the user
        // file's value wins.
        manager.changeProperty(UI_SCALE_PROPERTY, "2");
        manager.saveProperties(false);
        manager.changeProperty(UI_SCALE_PROPERTY, "3");
        manager.saveProperties(true);

        PropertyManagementPlugin plugin = new PropertyManagementPlugin(new PluginProperties());
        System.clearProperty(UI_SCALE_PROPERTY);
        plugin.init();
        assertEquals("3", System.getProperty(UI_SCALE_PROPERTY));

        // A value that is already set is kept, even though the files hold 3.
        System.setProperty(UI_SCALE_PROPERTY, "5");
        plugin.init();
        assertEquals("5", System.getProperty(UI_SCALE_PROPERTY));

        // A global file that cannot be read still leaves the user file loaded and applied.
        Path globalFile;
        try (Stream<Path> files = Files.list(CONFIG_FOLDER)) {
            // The global folder holds only the file saved above.
            globalFile = files.findFirst().orElseThrow();
        }
        Files.delete(globalFile);
        // A folder at the file's path makes reading the global file fail.
        Files.createDirectory(globalFile);
        // The in-memory value 1 is not expected, so init must load the user file again.
        manager.changeProperty(UI_SCALE_PROPERTY, "1");
        System.clearProperty(UI_SCALE_PROPERTY);
        plugin.init();
        assertEquals("3", System.getProperty(UI_SCALE_PROPERTY));
    }

    @Test
    void theCommandIsOfferedFromInitUntilCleanup() {
        PluginManager pluginManager = new PluginManager();
        PropertyManagementPlugin plugin = new PropertyManagementPlugin(new PluginProperties());
        plugin.init();
        // The constructor above made this manager the one that PluginManager.getInstance returns.
        assertNotNull(pluginManager.getCLCommand("listConfigurableProperties"));

        assertTrue(plugin.cleanup());
        assertNull(pluginManager.getCLCommand("listConfigurableProperties"));
    }
}

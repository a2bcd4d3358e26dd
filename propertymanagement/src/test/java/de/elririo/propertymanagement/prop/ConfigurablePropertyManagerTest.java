/*
 * Tests the shared ConfigurablePropertyManager: the events its listeners get, hotkey properties,
 * saving and loading the user file, failures when that file cannot be used, and lookups by key. A
 * listener turns each event into one string, such as "CHANGED key old new", so a test compares the
 * whole sequence of events at once. The listener is added before each test and removed after it,
 * so a test sees only its own events.
 */
package de.elririo.propertymanagement.prop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.Properties;

import javax.swing.KeyStroke;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConfigurablePropertyManagerTest {

    /**
     * The singleton keeps its properties from test to test, so keys start with "test." and differ
     * between tests.
     */
    private final ConfigurablePropertyManager _manager = ConfigurablePropertyManager.getInstance();
    private final List<String> _events = new ArrayList<>();
    private final PropertyChangeListener _listener = new PropertyChangeListener() {
        @Override
        public void propertyChanged(PropertyChangeEvent event) {
            record("CHANGED", event);
        }

        @Override
        public void propertyAdded(PropertyChangeEvent event) {
            record("ADDED", event);
        }

        @Override
        public void propertyRemoved(PropertyChangeEvent event) {
            record("REMOVED", event);
        }
    };

    private void record(String type, PropertyChangeEvent event) {
        // A missing old or new value is written as null.
        _events.add(type + " " + event.getProperty() + " " + event.getOldValue() + " " + event.getNewValue());
    }

    @BeforeEach
    void listen() throws IOException {
        _manager.addPropertyChangeListener(_listener);
        // The test JVM's user.home is a folder under target/ that another test may have removed.
        Files.createDirectories(Path.of(System.getProperty("user.home")));
    }

    @AfterEach
    void stopListening() {
        _manager.removePropertyChangeListener(_listener);
    }

    /**
     * The persister keeps the user file's path to itself.
     */
    private static Path userFile() throws ReflectiveOperationException {
        // The field is private and static, so it is read by reflection with a null instance.
        Field path = ConfigurablePropertyPersister.class.getDeclaredField("USER_HOME_PATH");
        path.setAccessible(true);
        return Path.of((String) path.get(null));
    }

    @Test
    void registerChangeAndRemoveTellTheListeners() {
        _manager.addConfigurableProperty("test.plain", "1", "Test", "Plain", null);
        _manager.changeProperty("test.plain", "2");
        _manager.removeConfigurableProperty("test.plain");
        _manager.changeProperty("test.unadded", "5");
        _manager.removeConfigurableProperty("test.never");

        // A change reports a null old value even after registering with default 1, so the default
        // is not the current value. Changing an unregistered key first adds it. Removing a key
        // that was never added sends no event.
        assertEquals(List.of("ADDED test.plain null 1", "CHANGED test.plain null 2", "REMOVED test.plain 2 null",
                "ADDED test.unadded null 5", "CHANGED test.unadded null 5"), _events);
    }

    @Test
    void hotkeyPropertyTakesTheNewKeyStroke() {
        KeyStroke first = KeyStroke.getKeyStroke("ctrl pressed A");
        KeyStroke second = KeyStroke.getKeyStroke("ctrl shift pressed B");
        KeyStroke third = KeyStroke.getKeyStroke("alt pressed F4");
        _manager.addConfigurableHotkeyProperty("test.hotkey", first, "Test", "Hotkey");
        _manager.changeHotkeyProperty("test.hotkey", second);
        _manager.changeHotkeyProperty("test.hotkey", third);
        // The first change reports null as old value because adding set only the default, not a
        // current value.
        assertEquals(List.of("ADDED test.hotkey null " + first, "CHANGED test.hotkey null " + second,
                "CHANGED test.hotkey " + second + " " + third), _events);
        // The value is kept as the key stroke's string, so parsing it back must give the same key
        // stroke.
        assertEquals(third, KeyStroke.getKeyStroke(_manager.getCurrentValueForProperty("test.hotkey").orElseThrow()));

        _manager.changeProperty("test.notHotkey", "1");
        // The key was not added as a hotkey, so its value stays 1.
        _manager.changeHotkeyProperty("test.notHotkey", second);
        assertEquals(Optional.of("1"), _manager.getCurrentValueForProperty("test.notHotkey"));
    }

    @Test
    void savedValuesAreLoadedBackAndUnregisteredKeysKept() throws Exception {
        _manager.addConfigurableProperty("test.saved", "1", null, null, null);
        _manager.changeProperty("test.saved", "2");
        _manager.changeProperty("test.unregistered", "kept");
        _manager.saveProperties(true);

        // The removed key is not registered any more, but it is still expected in the file after
        // the next save.
        _manager.removeConfigurableProperty("test.unregistered");
        // Registering again drops the current value, so only loading brings it back.
        _manager.addConfigurableProperty("test.saved", "1", null, null, null);
        _manager.loadProperties(true);
        assertEquals(Optional.of("2"), _manager.getCurrentValueForProperty("test.saved"));

        _manager.saveProperties(true);
        Properties saved = new Properties();
        try (InputStream stream = Files.newInputStream(userFile())) {
            saved.load(stream);
        }
        assertEquals("kept", saved.getProperty("test.unregistered"));
    }

    @Test
    void unusableUserFileFails() throws Exception {
        Path file = userFile();
        Files.deleteIfExists(file);
        // A folder at the user file's path makes loading fail.
        Files.createDirectory(file);
        assertThrows(PropertyLoadFailedException.class, () -> _manager.loadProperties(true));

        Files.delete(file);
        // Without the parent folder the user file cannot be written, so saving must fail.
        Files.delete(file.getParent());
        assertThrows(PropertySaveFailedException.class, () -> _manager.saveProperties(true));
    }

    @Test
    void aRegisteredKeyIsLookedUp() {
        _manager.addConfigurableProperty("test.named", "1", "Test", "Named", null);
        assertEquals(Optional.of("Named"), _manager.getDisplayNameForProperty("test.named"));
        assertEquals(Optional.of("Test"), _manager.getPluginForProperty("test.named"));
        assertEquals(Optional.of("1"), _manager.getCurrentValueForProperty("test.named"));
        _manager.changeProperty("test.named", "2");
        assertEquals(Optional.of("2"), _manager.getCurrentValueForProperty("test.named"));
        // An unknown key throws, while a registered key without a value gives an empty Optional.
        assertThrows(NoSuchElementException.class, () -> _manager.getDisplayNameForProperty("test.unknown"));
    }
}

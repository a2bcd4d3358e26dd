/*
 * Checks that the listing command sorts by key and adds the display name and plugin only where
 * they are registered.
 */
package de.elririo.propertymanagement.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.elririo.propertymanagement.prop.ConfigurablePropertyManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.Test;

class GetConfigurablePropertiesCommandTest {

    @Test
    void listsEachPropertySortedByKey() {
        ConfigurablePropertyManager manager = ConfigurablePropertyManager.getInstance();
        // This key is only changed, never registered, so its line has no display name or plugin.
        manager.changeProperty("test.listed.b", "2");
        manager.addConfigurableProperty("test.listed.a", "0", "Test", "A", null);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new GetConfigurablePropertiesCommand().execute(new String[0], new PrintStream(out, true));

        // Other tests share the manager's singleton, so only this test's keys are compared.
        List<String> lines = out.toString().lines().filter(line -> line.startsWith("test.listed.")).toList();
        assertEquals(List.of("test.listed.a=0  display name: A  plugin: Test", "test.listed.b=2"), lines);
    }
}

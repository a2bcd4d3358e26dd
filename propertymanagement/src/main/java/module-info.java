/**
 * Exports the plugin, property and command packages, and requires the loader, desktop and logging
 * modules.
 */
module de.elririo.propertymanagement {
    requires de.elririo.loader;
    requires java.desktop;
    requires ch.qos.reload4j;

    exports de.elririo.propertymanagement;
    exports de.elririo.propertymanagement.prop;
    exports de.elririo.propertymanagement.commands;
}

/**
 * An example host that starts the property management plugin.
 */
module de.elririo.example {
    requires de.elririo.loader;
    requires de.elririo.propertymanagement;
    // Provides the org.apache.log4j classes used for logging.
    requires ch.qos.reload4j;
}

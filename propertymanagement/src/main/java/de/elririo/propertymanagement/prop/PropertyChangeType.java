package de.elririo.propertymanagement.prop;

/**
 * Selects which listener callback the manager calls when notifying listeners.
 */
public enum PropertyChangeType {
    PROPERTY_ADDED,
    PROPERTY_CHANGED,
    PROPERTY_REMOVED;
}

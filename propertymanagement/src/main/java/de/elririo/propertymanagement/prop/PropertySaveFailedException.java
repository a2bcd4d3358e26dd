package de.elririo.propertymanagement.prop;

/**
 * Checked exception for a properties file that could not be created or written.
 */
public class PropertySaveFailedException extends Exception {
    public PropertySaveFailedException(String message) {
        super(message);
    }
}

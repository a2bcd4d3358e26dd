package de.elririo.propertymanagement.prop;

/**
 * Checked exception for a properties file that could not be read.
 */
public class PropertyLoadFailedException extends Exception {

    public PropertyLoadFailedException(String message) {
        super(message);
    }
}

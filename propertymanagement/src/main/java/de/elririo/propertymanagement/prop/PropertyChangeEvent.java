/*
 * Carries the key of an added, changed or removed property along with its old and new values. The
 * source is the object that raised the event.
 */
package de.elririo.propertymanagement.prop;

import java.util.EventObject;

public class PropertyChangeEvent extends EventObject {

    private final String _property;
    private final String _oldValue;
    private final String _newValue;

    public PropertyChangeEvent(Object source, String property, String oldValue, String newValue) {
        super(source);
        this._property = property;
        this._oldValue = oldValue;
        this._newValue = newValue;
    }

    /**
     * Leaves the old value null, as used when a property is first added.
     */
    public PropertyChangeEvent(Object source, String property, String newValue) {
        this(source, property, null, newValue);
    }

    public String getProperty() {
        return _property;
    }

    public String getOldValue() {
        return _oldValue;
    }

    public String getNewValue() {
        return _newValue;
    }
}

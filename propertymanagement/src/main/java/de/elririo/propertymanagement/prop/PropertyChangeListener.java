/*
 * Callbacks the manager calls on each property change, addition or removal.
 */
package de.elririo.propertymanagement.prop;

public interface PropertyChangeListener {

    void propertyChanged(PropertyChangeEvent event);

    void propertyAdded(PropertyChangeEvent event);

    void propertyRemoved(PropertyChangeEvent event);

}

package de.gardatix.ist.manesh.moco.utilities.reflect;

import de.gardatix.ist.manesh.moco.core.interfaces.code.IFieldInspectable;

import java.util.HashSet;
import java.util.Set;

/**
 * Facilitates observation and manipulation of a field.
 */
public class InspectableField {

    /**
     * The field name.
     */
    private final String mName;

    /**
     * The object this field belongs to.
     */
    private final IFieldInspectable mSource;

    /**
     * The data type of this field.
     */
    private final Class<?> mType;

    /**
     * A set of all change listeners which are interested in the manipulation of
     * this field.
     */
    private final Set<ChangeListener> mListeners = new HashSet<ChangeListener>();

    /**
     * Represents a field within a class.
     */
    public InspectableField(IFieldInspectable source, String fieldName, Class<?> type) {
        this.mSource = source;
        this.mName = fieldName;
        this.mType = type;
    }

    /**
     * Hooks to changes to the value of this field.
     */
    public synchronized boolean addChangeListener(ChangeListener listener) {
        // Listeners live in a HashSet: adding the same listener again returns false and it is
        // still notified once. Notification order is unspecified.
        return this.mListeners.add(listener);
    }

    public IFieldInspectable getFieldOwner() {
        return this.mSource;
    }

    public String getName() {
        return this.mName;
    }

    public Class<?> getType() {
        return this.mType;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue() {
        // Read by name from the owner on every call. The cast is unchecked, so a wrong T only
        // fails with ClassCastException where the caller uses the result.
        return (T) this.mSource.getInspectableFieldValue(this.mName);
    }

    /**
     * Listeners run while this object's lock is held. A listener that adds or removes listeners on
     * this field from inside the callback changes the set mid-iteration and gets
     * ConcurrentModificationException.
     */
    public synchronized void notifyValueChanged() {
        for (ChangeListener listener : this.mListeners) {
            listener.onInspectableFieldChange(this);
        }
    }

    /**
     * Removes the supplied change listener, thus it will not further be
     * notified about changes.
     */
    public synchronized boolean removeChangeListener(ChangeListener listener) {
        // Returns false if the listener was not registered.
        return this.mListeners.remove(listener);
    }

    /**
     * Lets external classes be notified about any alteration to the underlying
     * field.
     */
    public interface ChangeListener {

        /**
         * This method is invoked whenever the underlying field is modified.
         * 
         * @param inspectableField
         *            the field which is modified
         */
        public void onInspectableFieldChange(InspectableField inspectableField);
    }

}

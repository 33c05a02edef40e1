/*
 * Contract for finding InspectableField entries by name, listing them all, and reading a field's
 * value as a type the caller chooses.
 */
package de.gardatix.ist.manesh.moco.core.interfaces.code;

import de.gardatix.ist.manesh.moco.utilities.reflect.InspectableField;

import java.util.Collection;

public interface IFieldInspectable {

	public InspectableField getInspectableField(String name);

	public Collection<InspectableField> getInspectableFields();

	public <T> T getInspectableFieldValue(String fieldName);
}

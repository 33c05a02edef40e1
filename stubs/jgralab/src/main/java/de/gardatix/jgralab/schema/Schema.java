// Stand-in for the jgralab graph library, which no registry serves (see README).
package de.gardatix.jgralab.schema;

import java.util.Map;
import java.util.Set;

/**
 * A named schema declaring vertex classes and edge classes, each edge class running from one
 * vertex class to another.
 */
public interface Schema {

	public record EdgeClass(String name, String from, String to) {
	}

	public String getName();

	public Set<String> getVertexClasses();

	public Map<String, EdgeClass> getEdgeClasses();
}

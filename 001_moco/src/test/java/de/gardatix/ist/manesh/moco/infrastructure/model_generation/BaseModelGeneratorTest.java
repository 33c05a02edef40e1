/*
 * Checks saving, plotting and validating a small graph through a BaseModelGenerator whose
 * createModel builds a City, Person and LivesIn schema with one Person-to-City edge.
 */
package de.gardatix.ist.manesh.moco.infrastructure.model_generation;

import static org.junit.jupiter.api.Assertions.*;

import de.gardatix.jgralab.Graph;
import de.gardatix.jgralab.GraphIO;
import de.gardatix.jgralab.ImplementationType;
import de.gardatix.jgralab.schema.impl.SchemaImpl;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BaseModelGeneratorTest {

	static class CityGenerator extends BaseModelGenerator<Graph> {
		@Override
		public Graph createModel() {
			SchemaImpl schema = new SchemaImpl("CitySchema");
			schema.addVertexClass("City");
			schema.addVertexClass("Person");
			schema.addEdgeClass("LivesIn", "Person", "City");
			Graph g = schema.createGraph(ImplementationType.STANDARD);
			g.createEdge("LivesIn", g.createVertex("Person"), g.createVertex("City"));
			return g;
		}
	}

	@TempDir
	Path dir;
	/**
	 * JUnit creates a new test instance for each test, so each test gets its own model and the
	 * validation test's edits reach no other test.
	 */
	CityGenerator generator = new CityGenerator();
	Graph model = generator.createModel();

	@Test
	void savedGraphLoadsBackEqual() throws Exception {
		// saveGraph appends .tg to the name; loading with a null schema rebuilds the schema from
		// the file, and Graph equality compares schema name, classes, vertices and edges.
		generator.saveGraph(model, dir.toString(), "city");
		try (InputStream in = Files.newInputStream(dir.resolve("city.tg"))) {
			assertEquals(model, GraphIO.loadGraphFromStream(in, null, null, null, ImplementationType.STANDARD, null));
		}
	}

	@Test
	void plotWritesAPng() throws Exception {
		generator.plotGraph(model, dir.toString(), "city.png");
		byte[] png = Files.readAllBytes(dir.resolve("city.png"));
		// Checks only the first four bytes of the file against a fixed signature.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(png, 4));
	}

	@Test
	void validationReportNamesEachViolation() throws Exception {
		generator.validateModel(model, dir.toString(), "valid");
		assertTrue(Files.readString(dir.resolve("valid.html")).contains("No violations"));

		// Person is created first, as the earlier argument of the edge call, so index 1 is City
		// with id 2 and Street gets id 3. LivesIn from City to Street is wrong at both ends, and
		// Knows is undeclared. The name "valid" gains .html, while "broken.html" is kept as given.
		Graph.Vertex city = model.getVertices().get(1);
		Graph.Vertex street = model.createVertex("Street");
		model.createEdge("LivesIn", city, street);
		model.createEdge("Knows", city, city);
		generator.validateModel(model, dir.toString(), "broken.html");
		String report = Files.readString(dir.resolve("broken.html"));
		assertFalse(report.contains("No violations"));
		assertTrue(report.contains("<td>vertex 3 (Street)</td><td>its vertex class is not declared"));
		assertTrue(report.contains("<td>edge LivesIn from 2 to 3</td><td>alpha vertex is not of class Person"));
		assertTrue(report.contains("<td>edge LivesIn from 2 to 3</td><td>omega vertex is not of class City"));
		assertTrue(report.contains("<td>edge Knows from 2 to 2</td><td>its edge class is not declared"));
	}
}

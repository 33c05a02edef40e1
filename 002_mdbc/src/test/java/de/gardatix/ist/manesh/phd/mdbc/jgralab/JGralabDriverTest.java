/*
 * Tests the jgralab model driver behind ModelDriverManager against a copy of the city.tg resource
 * in a temporary directory. File URLs give cached connections until they are closed. Schema-class
 * URLs give new graphs of a singleton schema or read one from a given stream, and a raw model
 * property is returned as given. Further tests round-trip the TG serializer, check that load
 * errors name the failing line, and open serialized sources by the file: and resource: schemes.
 */
package de.gardatix.ist.manesh.phd.mdbc.jgralab;

import static org.junit.jupiter.api.Assertions.*;

import de.gardatix.ist.manesh.phd.mdbc.Driver;
import de.gardatix.ist.manesh.phd.mdbc.ModelConnection;
import de.gardatix.ist.manesh.phd.mdbc.ModelDriverManager;
import de.gardatix.ist.manesh.phd.mdbc.ModelQueryException;
import de.gardatix.ist.manesh.phd.mdbc.modelsource.LocalFilesystemModelSourceProvider;
import de.gardatix.ist.manesh.phd.mdbc.modelsource.ResourceModelSourceProvider;
import de.gardatix.jgralab.Graph;
import de.gardatix.jgralab.schema.impl.SchemaImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class JGralabDriverTest {

	/**
	 * Singleton reached through instance(); the schema-class URL names this class, and graphs from
	 * that URL share its one instance.
	 */
	public static class CitySchema extends SchemaImpl {
		private static final CitySchema INSTANCE = new CitySchema();

		public static CitySchema instance() {
			return INSTANCE;
		}

		private CitySchema() {
			super("CitySchema");
			addVertexClass("City");
			addVertexClass("Person");
			addEdgeClass("LivesIn", "Person", "City");
		}
	}

	@TempDir
	static Path dir;
	static Path file;

	@BeforeAll
	static void loadDriver() throws Exception {
		Class.forName("de.gardatix.ist.manesh.phd.mdbc.jgralab.JGralabDriver");
		file = dir.resolve("city.tg");
		try (InputStream in = JGralabDriverTest.class.getResourceAsStream("/city.tg")) {
			Files.copy(in, file);
		}
	}

	private static Properties props(String key, Object value) {
		Properties p = new Properties();
		p.put(key, value);
		return p;
	}

	@Test
	void fileUrlGivesCachedConnectionUntilClosed() throws Exception {
		ModelConnection con = ModelDriverManager.getConnection("jgralab:" + file);
		Graph g = con.getRawModel();
		// The resource holds three vertices, edge 1's alpha is a Person, and the connection's meta
		// model is the graph's own schema object.
		assertEquals(3, g.getVertices().size());
		assertEquals("Person", g.getEdges().get(1).alpha().type());
		assertSame(g.getSchema(), con.getRawMetaModel());
		assertEquals("CitySchema", g.getSchema().getName());

		// A path containing /./ still yields the cached connection, while passing false in the
		// three-argument form yields a different one.
		assertSame(con, ModelDriverManager.getConnection("jgralab:" + dir + "/./city.tg"));
		assertNotSame(con, ModelDriverManager.getConnection("jgralab:" + file, false, null));
		// Once the cached connection is closed, the same URL yields a new one.
		ModelConnection fresh = ModelDriverManager.getConnection("jgralab:" + file);
		fresh.close();
		assertTrue(fresh.isClosed());
		assertNotSame(fresh, ModelDriverManager.getConnection("jgralab:" + file));

		// Commit and rollback throw on this connection, as do a missing file and an unknown
		// prefix.
		assertThrows(ModelQueryException.class, con::commit);
		assertThrows(ModelQueryException.class, con::rollback);
		assertThrows(ModelQueryException.class, () -> ModelDriverManager.getConnection("jgralab:" + dir + "/missing.tg"));
		assertThrows(ModelQueryException.class, () -> ModelDriverManager.getConnection("other:" + file));
	}

	@Test
	void schemaClassUrlGivesNewOrStreamedGraphAndRawModelIsUsedAsGiven() throws Exception {
		String url = "jgralab:" + CitySchema.class.getName();
		// Each call creates a new, empty graph of the singleton schema.
		Graph empty = ModelDriverManager.getConnection(url).getRawModel();
		assertSame(CitySchema.instance(), empty.getSchema());
		assertTrue(empty.getVertices().isEmpty());
		assertNotSame(empty, ModelDriverManager.getConnection(url).getRawModel());

		// With an input stream property, the graph is read into the singleton schema; a stream
		// naming Other is refused with a RuntimeException.
		Graph read = ModelDriverManager.getConnection(url, props(ModelConnection.PROP_INPUTSTREAM, Files.newInputStream(file))).getRawModel();
		assertSame(CitySchema.instance(), read.getSchema());
		assertEquals(2, read.getEdges().size());
		InputStream otherSchema = new ByteArrayInputStream("schema Other\n".getBytes(StandardCharsets.UTF_8));
		assertThrows(RuntimeException.class, () -> ModelDriverManager.getConnection(url, props(ModelConnection.PROP_INPUTSTREAM, otherSchema)));
		assertThrows(ModelQueryException.class, () -> ModelDriverManager.getConnection("jgralab:no.such.Schema"));

		// An empty location with a raw model property hands back that very graph.
		assertSame(read, ModelDriverManager.getConnection("jgralab:", props(Driver.PROP_RAW_MODEL, read)).getRawModel());
	}

	@Test
	void serializerRoundTripGivesAnEqualGraph() throws Exception {
		ModelConnection con = ModelDriverManager.getConnection("jgralab:" + file);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TGModelSerializer serializer = new TGModelSerializer();
		serializer.serialize(con, out);
		Graph original = con.getRawModel();
		// Both deserialize overloads must rebuild a graph equal to the one written.
		assertEquals(original, serializer.deserialize(new ByteArrayInputStream(out.toByteArray()), null).getRawModel());
		assertEquals(original, serializer.deserialize(new ByteArrayInputStream(out.toByteArray()), null, getClass().getClassLoader()).getRawModel());
	}

	@Test
	void loadErrorsNameTheLine() {
		for (String text : new String[] { "schema S\nvertex 1 A\nedge E 1 2\n", "schema S\n\nvertex 1\n", "vertex 1 A\n" }) {
			IOException e = assertThrows(IOException.class,
					() -> new TGModelSerializer().deserialize(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), null));
			assertTrue(e.getMessage().contains("Line " + text.split("\n").length), e.getMessage());
		}
	}

	@Test
	void serializedModelSourcesOpenByScheme() throws Exception {
		// Both providers are registered before opening; file: reads the path, while resource:
		// needs a class loader in the info, and class loader resource names carry no leading
		// slash.
		ModelDriverManager.registerSerializedModelSourceProvider(new LocalFilesystemModelSourceProvider());
		ModelDriverManager.registerSerializedModelSourceProvider(new ResourceModelSourceProvider());
		byte[] expected = Files.readAllBytes(file);
		try (InputStream in = ModelDriverManager.openSerializedModelSource("file:" + file, null)) {
			assertArrayEquals(expected, in.readAllBytes());
		}
		Properties info = props(Driver.PROP_RESOURCE_CLASS_LOADER, getClass().getClassLoader());
		try (InputStream in = ModelDriverManager.openSerializedModelSource("resource:city.tg", info)) {
			assertArrayEquals(expected, in.readAllBytes());
		}
		// Without that loader, and for a scheme with no provider, opening throws
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> ModelDriverManager.openSerializedModelSource("resource:city.tg", null));
		assertThrows(IllegalArgumentException.class, () -> ModelDriverManager.openSerializedModelSource("ftp:city.tg", null));
	}
}

/*
 * Checks that a model interpreter built into a mediator reads the model of its manager, whether
 * the builder creates the manager from a type or is handed an instance. A temporary file with two
 * vertices is served through the jgralab driver, and vertexCount on the port must report 2 in both
 * cases.
 */
package de.gardatix.ist.manesh.moco.core.abstract_impl.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.gardatix.ist.manesh.moco.core.abstract_impl.Mediator;
import de.gardatix.ist.manesh.moco.core.abstract_impl.MediatorBuilder;
import de.gardatix.ist.manesh.phd.mdbc.ModelConnection;
import de.gardatix.ist.manesh.phd.mdbc.ModelDriverManager;
import de.gardatix.jgralab.Graph;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModelInterpreterTest {

	public interface CountPort extends Mediator {
		int vertexCount();
	}

	public static class FileModelManager extends AbstractModelManager {
		/**
		 * Static so that the manager the builder creates from FileModelManager.class can read it;
		 * it must be set before either build.
		 */
		static String url;

		@Override
		protected ModelConnection createDefaultModelConnection() throws IOException {
			return ModelDriverManager.getConnection(url);
		}
	}

	public static class Counter extends AbstractModelInterpreter<Graph> {
		@Export
		public int vertexCount() {
			return getModel().getVertices().size();
		}
	}

	@Test
	void modelObjectsAnswerFromTheModelOfTheirManager(@TempDir Path dir) throws Exception {
		Class.forName("de.gardatix.ist.manesh.phd.mdbc.jgralab.JGralabDriver");
		// The file has two vertex lines, so both mediators must count 2.
		Path file = Files.writeString(dir.resolve("m.tg"), "schema S\nvertex 1 A\nvertex 2 B\n");
		FileModelManager.url = "jgralab:" + file;

		CountPort byType = MediatorBuilder.forMediatorType(CountPort.class).addMoCoObjectType(Counter.class)
				.setModelManagerType(FileModelManager.class).build();
		assertEquals(2, byType.vertexCount());
		CountPort byInstance = MediatorBuilder.forMediatorType(CountPort.class).addMoCoObjectType(Counter.class)
				.setModelManager(new FileModelManager()).build();
		assertEquals(2, byInstance.vertexCount());
	}
}

package de.gardatix.ist.manesh.example;

import de.gardatix.ist.manesh.moco.core.abstract_impl.Mediator;
import de.gardatix.ist.manesh.moco.core.abstract_impl.MediatorBuilder;
import de.gardatix.ist.manesh.moco.core.abstract_impl.MoCoObject;
import de.gardatix.ist.manesh.moco.core.abstract_impl.model.AbstractModelInterpreter;
import de.gardatix.ist.manesh.moco.core.abstract_impl.model.AbstractModelManager;
import de.gardatix.ist.manesh.phd.mdbc.ModelConnection;
import de.gardatix.ist.manesh.phd.mdbc.ModelDriverManager;
import de.gardatix.jgralab.Graph;

import java.io.File;
import java.io.IOException;

/**
 * Example of the library: a mediator whose port methods are answered by two MoCoObjects, one of
 * them reading the model file given as the argument through the jgralab driver.
 */
public class ModelExample {

	/** The port through which the example asks the mediator. */
	public interface ModelPort extends Mediator {
		String schemaName();

		int vertexCount();

		int edgeCount();

		String provider();
	}

	/** Opens the model file through ModelDriverManager. */
	public static class FileModelManager extends AbstractModelManager {
		private final String path;

		public FileModelManager(String path) {
			this.path = path;
		}

		@Override
		protected ModelConnection createDefaultModelConnection() throws IOException {
			return ModelDriverManager.getConnection("jgralab:" + path);
		}
	}

	/** Answers from the model; wins provider() by its higher priority. */
	public static class ModelReader extends AbstractModelInterpreter<Graph> {
		@Export
		public String schemaName() {
			return getModel().getSchema().getName();
		}

		@Export
		public int vertexCount() {
			return getModel().getVertices().size();
		}

		@Export
		public int edgeCount() {
			return getModel().getEdges().size();
		}

		@Export(priority = 1)
		public String provider() {
			return "model reader (priority 1)";
		}
	}

	/** Knows nothing of the model; its provider() has the default priority 0. */
	public static class Fallback extends MoCoObject {
		@Export
		public String provider() {
			return "fallback (priority 0)";
		}
	}

	public static void main(String[] args) throws Exception {
		Class.forName("de.gardatix.ist.manesh.phd.mdbc.jgralab.JGralabDriver");
		String path = new File(args.length > 0 ? args[0] : "example/sample.tg").getAbsolutePath();
		ModelPort port = MediatorBuilder.forMediatorType(ModelPort.class).addMoCoObjectTypes(ModelReader.class, Fallback.class)
				.setModelManager(new FileModelManager(path)).buildAndCheck();
		System.out.println("Model file: " + path);
		System.out.println("Schema:     " + port.schemaName());
		System.out.println("Vertices:   " + port.vertexCount());
		System.out.println("Edges:      " + port.edgeCount());
		System.out.println("provider() answered by: " + port.provider());
	}
}

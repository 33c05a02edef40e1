package de.gardatix.ist.manesh.moco.infrastructure.code_generation;

import static org.junit.jupiter.api.Assertions.*;

import de.gardatix.ist.manesh.moco.core.abstract_impl.MediatorImpl;
import de.gardatix.ist.manesh.moco.core.abstract_impl.MoCoObject;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MediatorCodeGeneratorTest {

	public static class Adder extends MoCoObject {
		@Export
		public int add(int a, int b) {
			return a + b;
		}

		@Export
		public String name() {
			return "adder";
		}
	}

	@Test
	void generatedMediatorCompilesAndDispatchesToProviders(@TempDir Path dir) throws Exception {
		Files.createDirectory(dir.resolve("gen"));
		MediatorCodeGenerator.main(new String[] { dir.toString(), "gen", "CalculatorMediator", Calculator.class.getName() });
		MediatorCodeGenerator.main(new String[] { dir.toString(), "gen", "EmptyMediator" });
		assertTrue(Files.readString(dir.resolve("gen/EmptyMediator.java")).contains("Add method dispatching manually"));

		int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"),
				"-d", dir.toString(), dir.resolve("gen/CalculatorMediator.java").toString(), dir.resolve("gen/EmptyMediator.java").toString());
		assertEquals(0, rc);

		try (URLClassLoader loader = new URLClassLoader(new URL[] { dir.toUri().toURL() }, getClass().getClassLoader())) {
			MediatorImpl mediator = (MediatorImpl) loader.loadClass("CalculatorMediator").getDeclaredConstructor().newInstance();
			mediator.addMoCoObject(new Adder());
			Calculator calculator = mediator.castTo(Calculator.class);
			assertEquals(5, calculator.add(2, 3));
			assertEquals("adder", calculator.name());
		}
	}
}

/*
 * Generates mediator sources with MediatorCodeGenerator, compiles them with the system Java
 * compiler and calls the compiled Calculator mediator through an Adder provider. Three variants
 * are written: one for Calculator and its nested Named, one from main with no interface names, and
 * one from the constructor with an empty set. All three must compile.
 */
package de.gardatix.ist.manesh.moco.infrastructure.code_generation;

import static org.junit.jupiter.api.Assertions.*;

import de.gardatix.ist.manesh.moco.core.abstract_impl.MediatorImpl;
import de.gardatix.ist.manesh.moco.core.abstract_impl.MoCoObject;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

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

		@Export
		public String join(String[] parts) {
			return String.join("+", parts);
		}

		@Export
		public Calculator.Sign sign(int value) {
			return value < 0 ? Calculator.Sign.MINUS : Calculator.Sign.PLUS;
		}
	}

	@Test
	void generatedMediatorCompilesAndDispatchesToProviders(@TempDir Path dir) throws Exception {
		Files.createDirectory(dir.resolve("gen"));
		// The arguments are the output directory, the subdirectory, the class name and the port
		// interface names; Named declares name() a second time.
		MediatorCodeGenerator.main(new String[] { dir.toString(), "gen", "CalculatorMediator", Calculator.class.getName(), Calculator.Named.class.getName() });
		MediatorCodeGenerator.main(new String[] { dir.toString(), "gen", "EmptyMediator" });
		assertTrue(Files.readString(dir.resolve("gen/EmptyMediator.java")).contains("Add method dispatching manually"));
		new MediatorCodeGenerator(dir.toString(), "gen", "EmptySetMediator", Set.of()).run();

		// Compiles against the test classpath into dir; a return code of 0 means all three sources
		// compiled.
		int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"),
				"-d", dir.toString(), dir.resolve("gen/CalculatorMediator.java").toString(), dir.resolve("gen/EmptyMediator.java").toString(),
				dir.resolve("gen/EmptySetMediator.java").toString());
		assertEquals(0, rc);

		// Using the test class loader as parent keeps Calculator, MediatorImpl and Adder the same
		// types, so the casts hold; the class is loaded by its simple name, so it sits in no
		// package even though its source is under gen.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { dir.toUri().toURL() }, getClass().getClassLoader())) {
			MediatorImpl mediator = (MediatorImpl) loader.loadClass("CalculatorMediator").getDeclaredConstructor().newInstance();
			mediator.addMoCoObject(new Adder());
			Calculator calculator = mediator.castTo(Calculator.class);
			assertEquals(5, calculator.add(2, 3));
			assertEquals("adder", calculator.name());
			assertEquals("a+b", calculator.join(new String[] { "a", "b" }));
			assertEquals(Calculator.Sign.MINUS, calculator.sign(-1));
		}
	}
}

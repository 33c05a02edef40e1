package de.gardatix.ist.manesh.moco.infrastructure.code_generation;

import de.gardatix.ist.manesh.moco.core.abstract_impl.MediatorImpl;
import de.gardatix.ist.manesh.moco.core.abstract_impl.glue.MediatorBuilder;
import de.gardatix.ist.manesh.moco.utilities.reflect.MethodSignature;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Emits a MediatorImpl subclass implementing the given interfaces, with one method per interface
 * method that forwards its name and arguments to invokeAndCatch.
 */
public class MediatorCodeGenerator extends BaseCodeGenerator {

	/** The interface types to create specialized methods for. */
	private final Set<Class<?>> interfaces;

	/** Default constructor. */
	public MediatorCodeGenerator(String outputRootDir, String relativeFolder, String fileName, Set<Class<?>> interfaces) {
		super(outputRootDir, relativeFolder, fileName, BaseCodeGenerator.FileExtension.JAVA);

		// Stored as given, without a copy; the same set drives both header and body.
		this.interfaces = interfaces;
	}

	@Override
	protected void writeBody() {
		// With no interfaces, only a placeholder comment is emitted in place of forwarding
		// methods.
		if (interfaces != null) {
			Set<MethodSignature> written = new HashSet<>();
			for (Class<?> i : interfaces) {
				// getMethods includes public methods inherited from superinterfaces, and each
				// overload gets its own generated method; a signature met again is skipped.
				for (Method m : i.getMethods()) {
					if (!written.add(new MethodSignature(m.getName(), m.getParameterTypes()))) {
						continue;
					}
					// method spec (canonical names, as source needs for arrays and nested types)
					writeString("public " + m.getReturnType().getCanonicalName() + " " + m.getName() + "(");

					// TODO Split method name into words on CamelCase and use that

					// generate parameter list
					Class<?>[] params = m.getParameterTypes();
					// Parameters are named by position: (String, int) becomes "java.lang.String
					// p0, int p1".
					for (int j = 0; j < params.length; j++) {
						writeString(params[j].getCanonicalName() + " p" + j);

						// separator char for parameters
						if (j < params.length - 1) {
							writeString(", ");
						}
					}

					writeStringEndl(") {");

					// Void methods get no return keyword before the forwarded call.
					if (!m.getReturnType().equals(void.class)) {
						writeString("return ");
					}

					// method invocation
					writeString("invokeAndCatch(\"" + m.getName() + "\"");

					// An array is cast to Object so that it is one argument, not the varargs array.
					for (int j = 0; j < params.length; j++) {
						writeString(", " + (params[j].isArray() ? "(Object) " : "") + "p" + j);
					}

					writeString(");");

					writeStringEndl("}");
				}
			}
		} else {
			writeEmptyLine();
			writeStringEndl("// TODO Add method dispatching manually.");
			writeEmptyLine();
		}

		// builder creation
		writeStringEndl("public static MediatorBuilder getBuilder() {");

		writeStringEndl("// TODO Implement method.");
		writeStringEndl("throw new UnsupportedOperationException(\"Not implemented\");");

		writeStringEndl("}");
	}

	@Override
	protected void writeFooter() {
		writeStringEndl("}");
	}

	@Override
	protected void writeHeader() {
		String packageName = "";

		// package line
		if (!StringUtils.isEmpty(packageName)) {
			writeStringEndl("package ;");
		}

		writeEmptyLine();

		// imports
		writeStringEndl("import " + MediatorImpl.class.getName() + ";");
		writeStringEndl("import " + MediatorBuilder.class.getName() + ";");

		writeEmptyLine();


		// class spec
		writeString("public class " + getFileName() + " extends MediatorImpl ");

		if (interfaces != null && !interfaces.isEmpty()) {
			writeString("implements ");

			int i = 0;
			for (Class<?> c : interfaces) {
				// Every element must be an interface; otherwise a RuntimeException aborts after
				// part of the header is already written.
				if (c.isInterface()) {
					writeString(c.getCanonicalName());

					// i counts written names, so the comma is left out after the last one: {A, B}
					// gives "A, B".
					if (i < interfaces.size() - 1) {
						writeString(", ");
					}
					i++;
				} else {
					throw new RuntimeException("Invalid input detected: " + c.getName() + " is not an interface.");
				}
			}
		}

		// add open bracket
		writeStringEndl(" {");
	}

	/**
	 * Entry point for running the generator standalone: writes the mediator for the named interfaces
	 * (none: a placeholder for manual dispatching) to outputRoot/relativeFolder/fileName.java.
	 * @param args	outputRoot relativeFolder fileName [interfaceClassName...]
	 */
	public static void main(String[] args) throws ClassNotFoundException {
		if (args.length < 3) {
			System.err.println("Usage: MediatorCodeGenerator outputRoot relativeFolder fileName [interfaceClassName...]");
			System.exit(1);
		}
		Set<Class<?>> interfaces = null;
		if (args.length > 3) {
			interfaces = new LinkedHashSet<>();
			for (int i = 3; i < args.length; i++) {
				interfaces.add(Class.forName(args[i]));
			}
		}
		new MediatorCodeGenerator(args[0], args[1], args[2], interfaces).run();
	}
}

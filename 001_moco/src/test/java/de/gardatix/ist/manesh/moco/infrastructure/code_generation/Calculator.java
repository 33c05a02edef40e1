package de.gardatix.ist.manesh.moco.infrastructure.code_generation;

/** A port interface for the generated mediator in MediatorCodeGeneratorTest. */
public interface Calculator {
	/** Declares name() once more, as a nested type. */
	interface Named {
		String name();
	}

	enum Sign {
		PLUS, MINUS
	}

	int add(int a, int b);

	String name();

	String join(String[] parts);

	Sign sign(int value);
}

package de.gardatix.ist.manesh.moco.infrastructure.code_generation;

/** A port interface for the generated mediator in MediatorCodeGeneratorTest. */
public interface Calculator {
	int add(int a, int b);

	String name();
}

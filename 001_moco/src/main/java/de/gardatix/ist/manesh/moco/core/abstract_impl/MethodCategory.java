package de.gardatix.ist.manesh.moco.core.abstract_impl;

/**
 * Category attached to an exported method through Export.category. It defaults to UNKNOWN.
 */
public enum MethodCategory {

	
	UNKNOWN, // Generic methods not doing anything specific to the tree interface
	ACTION, // Methods that change the code-state (ASTNode) of the application
	CODE_STATE, // Methods that give information on the code-state (ASTNode) of the application
	MODEL_STATE, // Methods that provide model information to the application 
	INTERPRET;  // Special category for interpret methods


}

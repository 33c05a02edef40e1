/*
 * Contract for a runnable that is given a starter configuration type and an output path, then
 * computes a configuration.
 */
package de.gardatix.ist.manesh.moco.infrastructure.tailoring;

public interface ComponentTemplateConfigurator extends Runnable {

    public static enum StarterConfigurationType {
        CODE_ONLY, CODE_PRIMARY, BALANCED, MODEL_PRIMARY, MODEL_ONLY
    };

    void setSelection(StarterConfigurationType selection);

    void setOutputPath(String absoluteOutputPath);

    void computeConfiguration();

}

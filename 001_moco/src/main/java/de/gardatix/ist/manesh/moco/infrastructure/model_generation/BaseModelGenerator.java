/*
 * Subclasses build a graph model through createModel and hand it to three helpers that each write
 * one artifact under a given directory: a PNG drawing laid out by GraphViz dot, a serialized .tg
 * file and an HTML validation report. The helpers share no state and may be called in any order.
 * Saving and validating rethrow their checked failures as IllegalStateException, while plotting
 * lets IOException propagate to the caller.
 */
package de.gardatix.ist.manesh.moco.infrastructure.model_generation;

import de.gardatix.jgralab.Graph;
import de.gardatix.jgralab.GraphIO;
import de.gardatix.jgralab.exception.GraphIOException;
import de.gardatix.jgralab.graphvalidator.GraphValidator;
import de.gardatix.jgralab.utilities.tg2dot.Tg2Dot;
import de.gardatix.jgralab.utilities.tg2dot.dot.GraphVizLayouter;
import de.gardatix.jgralab.utilities.tg2dot.dot.GraphVizOutputFormat;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class BaseModelGenerator<M extends Graph> {

    private static final Logger log = Logger.getLogger(BaseModelGenerator.class.getName());

    public abstract M createModel();

    protected void plotGraph(M model, String outDir, String fileName) throws IOException {
        log.log(Level.INFO, "Plotting model...");

        Tg2Dot t2d = new Tg2Dot();

        t2d.setGraph(model);
        t2d.setGraphVizOutputFormat(GraphVizOutputFormat.PNG);
        t2d.setGraphVizLayouter(GraphVizLayouter.DOT);
        // The file name is used exactly as given, with no extension added, unlike in saveGraph and
        // validateModel.
        t2d.setOutputFile(outDir + File.separatorChar + fileName);
        t2d.convert();

        log.log(Level.INFO, "Fini!");

    }

    protected void saveGraph(M model, String outDir, String fileName) {
        log.log(Level.INFO, "Serializing model to TG format...");

        // A name "net" becomes outDir/net.tg, while "net.tg" is kept unchanged rather than
        // becoming net.tg.tg.
        File targetFile = new File(outDir, addExtension(fileName, "tg"));

        try {
            GraphIO.saveGraphToFile(model, targetFile.getAbsolutePath(), null);
        } catch (GraphIOException e) {
            throw new IllegalStateException(e);
        }

        log.log(Level.INFO, "Fini!");
    }

    protected void validateModel(M model, String outDir, String reportName) {
        log.log(Level.INFO, "Validating model and saving report to HTML file...");

        try {
            GraphValidator gv = new GraphValidator(model);
            gv.createValidationReport(outDir + File.separator + addExtension(reportName, "html"));
        } catch (IOException e) {
            // Rethrown unchecked, like saveGraph, so a missing report does not pass as success.
            throw new IllegalStateException(e);
        }

        log.log(Level.INFO, "Fini!");
    }

    private String addExtension(String reportName, String extension) {
        // The suffix check is case-sensitive, so "Report.HTML" with extension "html" becomes
        // "Report.HTML.html".
        if (reportName.endsWith("." + extension)) {
            return reportName;
        }

        return reportName + "." + extension;
    }

}

package de.gardatix.ist.manesh.moco.infrastructure.code_generation;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.sql.Timestamp;

import org.apache.commons.lang3.StringUtils;

/**
 * Subclasses supply header, body and footer; run() writes them between opening and closing the
 * output file.
 */
public abstract class BaseCodeGenerator {

	/** Available file extensions to define the resulting file content. */
	public enum FileExtension {
		/** Results in a .java file. */
		JAVA
	}

	/** The extension of the file to generate. */
	private FileExtension fileExtension = FileExtension.JAVA;

	/** The filename of the generated file (without extension). */
	private String fileName;

	/** Handle of the file to create. */
	private File fileHandle;

	/** Writer used to write to the file designated in fileHandle. */
	private BufferedWriter outputWriter;

	/** The directory path to store the result in. Must already exist. */
	private String outputRoot;

	/** A relative path under outputRoot where the generated file should reside. */
	private String relativeFolder;

	/**
	 * Default constructor.
	 * @param outputRootDir		The root output directory path. All other paths are relative to this directory.
	 * @param relativeFolder	The (relative) folder in which the generated file should be located.
	 * @param fileName			The name of the file to be generated.
	 * @param fileExtension		The extension of the file to generate. Defines the kind of file created.
	 */
	public BaseCodeGenerator(String outputRootDir, String relativeFolder, String fileName, FileExtension fileExtension) {
		setOutputRoot(outputRootDir);
		setRelativeFolder(relativeFolder);
		setFileName(fileName);
		setFileExtension(fileExtension);
	}

	/**
	 * Returns the extension to generate.
	 * @return the fileExtension
	 */
	public FileExtension getFileExtension() {
		return fileExtension;
	}

	/**
	 * Returns the file name (without extension).
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * Returns the full output path for the file that is generated.
	 * @return the full output path
	 */
	public String getFullOutputPath() {
		// Example: outputRoot "/out", relativeFolder "gen" and fileName "Foo" give
		// "/out/gen/Foo.java" where the separator is '/'.
		String fullPath = getOutputPath() + File.separator + fileName + "." + fileExtension.name().toLowerCase();

		// Assertions run only with -ea, and the joined string always holds at least a separator
		// and a dot.
		assert !StringUtils.isEmpty(fullPath);

		return fullPath;
	}

	/**
	 * Returns the full output path for the file that is generated, excluding the generated filename.
	 * @return	the full output path excluding the generated filename
	 */
	public String getOutputPath() {
		// Parts are joined verbatim: an empty relativeFolder leaves a trailing separator, and a
		// trailing separator in outputRoot is doubled.
		return outputRoot + File.separatorChar + relativeFolder;
	}

	/**
	 * Returns the root output directory.
	 * @return the outputRoot
	 */
	public String getOutputRoot() {
		return outputRoot;
	}

	/**
	 * Returns the relative output directory, which is the folder in which the generated file is located.
	 * @return the relativeFolder
	 */
	public String getRelativeFolder() {
		return relativeFolder;
	}

	/** Standardized execution sequence. */
	public void run() {
		// setupFile must come first because every write goes through its writer; finishFile must
		// come last because closing flushes the buffered text to disk, even when a step fails.
		setupFile();
		try {
			writeGenerationMetaData();
			writeHeader();
			writeBody();
			writeFooter();
		} finally {
			finishFile();
		}
	}

	/**
	 * Sets the file extension of the file to be generated.
	 * @param fileExtension the fileExtension to set
	 */
	public void setFileExtension(FileExtension fileExtension) {
		// Assertions here and in the other setters take effect only with -ea; otherwise null is
		// stored.
		assert fileExtension != null;
		this.fileExtension = fileExtension;
	}

	/**
	 * Sets the name of the file to be generated.
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		assert !StringUtils.isEmpty(fileName);
		this.fileName = fileName;
	}

	/**
	 * Sets the root output directory.
	 * @param outputRoot the outputRoot to set
	 */
	public void setOutputRoot(String outputRoot) {
		assert outputRoot != null;
		this.outputRoot = outputRoot;
	}

	/**
	 * Sets the relative output path, which is the folder in which the generated file is located.
	 * @param relativeFolder the relativeFolder to set
	 */
	public void setRelativeFolder(String relativeFolder) {
		assert relativeFolder != null;
		this.relativeFolder = relativeFolder;
	}

	/** Closes the file handle. */
	protected void finishFile() {
		try {
			// I/O errors here and in the other write steps are rethrown unchecked, so run() fails
			// with their cause.
			outputWriter.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Creates the underlying file. */
	protected void setupFile() {
		// FileWriter creates no directories, so the output folder must already exist; an existing
		// file is truncated.
		fileHandle = new File(getFullOutputPath());

		try {
			// notice: everything written to the writer will actually go to the file system eventually.
			outputWriter = new BufferedWriter(new FileWriter(fileHandle));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Writes the information specific to this generator. */
	protected abstract void writeBody();

	/** Writes an empty line (with EOL indicator) into the file. */
	protected void writeEmptyLine() {
		// Always LF, whatever the platform's line separator.
		writeString("\n");
	}

	/** Writes footer information into the file. */
	protected abstract void writeFooter();

	/** Writes meta information about the generation into the file. */
	protected void writeGenerationMetaData() {
		// java.sql.Timestamp prints as yyyy-mm-dd hh:mm:ss.fffffffff in the default time zone.
		writeStringEndl("/** This file was generated on " + new Timestamp(System.currentTimeMillis()) + ". It can be extended manually. Regeneration will override all changes, though! */");
	}

	/** Writes header information into the file. */
	protected abstract void writeHeader();

	/** Writes a simple string into the file. */
	protected void writeString(String s) {
		try {
			outputWriter.write(s);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Writes a string followed by a line feed into the file. */
	protected void writeStringEndl(String s) {
		writeString(s + "\n");
	}
}

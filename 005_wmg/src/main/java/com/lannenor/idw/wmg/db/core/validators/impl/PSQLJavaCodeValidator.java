/*
 * Compiles a piece of Java source held in a string, using the platform's system compiler, and
 * reports whether it compiled. Callers pass the source, package and class name as named
 * parameters. These are assembled into one in-memory compilation unit and compiled with a
 * diagnostic collector. The result is wrapped in a response, or an exception is thrown carrying
 * the first compiler error. The second validation entry point, which takes a query and data
 * source, always throws.
 */
package com.lannenor.idw.wmg.db.core.validators.impl;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.db.core.common.Parameter;
import com.lannenor.idw.wmg.db.core.validators.PLSQLValidator;
import com.lannenor.idw.wmg.db.core.validators.PSQLValidationResponse;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.ToolProvider;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PSQLJavaCodeValidator implements PLSQLValidator {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(PSQLJavaCodeValidator.class);

	/**
	 * Keys are matched case-insensitively and unknown keys are ignored. If a key repeats, the last
	 * value wins. All three values must be non-empty strings, or an exception is thrown before
	 * anything is compiled.
	 */
	@Override
	public PSQLValidationResponse validate(Parameter<String, Object>... parameters) throws EtlOffloadException {
		PSQLValidationResponse validationResponse = new PSQLValidationResponse();

		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();

		DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();

		StringWriter writer = new StringWriter();
		PrintWriter out = new PrintWriter(writer);

		String javaFileSource = null;
		String javaFilePackage = null;
		String javaFileName = null;

		for (Parameter<String, Object> parameter : parameters) {
			String key = parameter.getKey();

			if (key.equalsIgnoreCase("fileSource")) {
				javaFileSource = (String) parameter.getValue();
			} else if (key
					.equalsIgnoreCase("filePackage")) {
				javaFilePackage = (String) parameter.getValue();
			} else if (key
					.equalsIgnoreCase("fileName")) {
				javaFileName = (String) parameter.getValue();
			}
		}

		// A value that is present but not a String fails earlier, at the cast in the loop, with a
		// ClassCastException.
		if (StringUtils.isNotEmpty(javaFileSource)
				&& StringUtils.isNotEmpty(javaFilePackage)
				&& StringUtils.isNotEmpty(javaFileName)) {
			// Closing the PrintWriter flushes the source into the StringWriter, so
			// writer.toString() holds the full text plus a trailing line separator.
			out.println(javaFileSource);
			out.close();

			// The package is joined directly to the name, so it needs a trailing dot: package
			// "com.acme" with name "Job" gives "com.acme.Job".
			if (!javaFilePackage.endsWith(".")) {
				javaFilePackage = javaFilePackage + ".";
			}

			JavaFileObject file = new JavaSourceFromString(javaFilePackage
					+ javaFileName, writer.toString());
			Iterable<? extends JavaFileObject> compilationUnits = Arrays
					.asList(file);
			// Passing null for the writer, file manager, options and class names uses the compiler
			// defaults. Only the diagnostics collector is supplied, so errors are gathered rather
			// than printed.
			JavaCompiler.CompilationTask task = compiler.getTask(null, null,
					diagnostics, null, null, compilationUnits);
			boolean status = task.call();
			String message = "Java file: " + javaFilePackage + javaFileName
					+ " compilation status: " + status;
			LOGGER.info(message);

			validationResponse.setMessage(message);
			validationResponse.setFileName(javaFileName);
			validationResponse.setStatus(status);
			// The first diagnostic of kind ERROR ends the method with an exception. The response
			// with status false is returned only when compilation failed without any ERROR
			// diagnostic.
			if (!status) {
				for (Diagnostic diagnostic : diagnostics.getDiagnostics()) {
					Diagnostic.Kind kind = diagnostic.getKind();
					if (kind.equals(Diagnostic.Kind.ERROR)) {
						LOGGER.error("Compilation Erro Position:"
								+ diagnostic.getPosition());
						LOGGER.error("Compilation Error StartPosition:"
								+ diagnostic.getStartPosition());
						LOGGER.error("Compilation Error EndPosition:"
								+ diagnostic.getEndPosition());

						LOGGER.error("Compilation Error Message:\n"
								+ diagnostic.getMessage(null));
						throw new EtlOffloadException(
								"Compilation of the Java Code for the File: "
										+ javaFileName
										+ " failed with errro Message:"
										+ diagnostic.getMessage(null));
						
					}
				}
			}
			return validationResponse;
		} else {
			LOGGER.error("Validation parameters passed are empty or null : javaFileSource:"
					+ javaFileSource
					+ " javaFilePackage:"
					+ javaFilePackage
					+ " javaFileName:" + javaFileName);
			throw new EtlOffloadException(
					"Validation parameters passed are empty or null : javaFileSource:"
							+ javaFileSource + " javaFilePackage:"
							+ javaFilePackage + " javaFileName:" + javaFileName);
		}
	}

	/**
	 * This overload is not supported here; every call throws.
	 */
	@Override
	public PSQLValidationResponse validate(String queryString, DataSourceBean dataSourceBean)
			throws EtlOffloadException {
		throw new EtlOffloadException("Not Implemented !!!");
	}
}

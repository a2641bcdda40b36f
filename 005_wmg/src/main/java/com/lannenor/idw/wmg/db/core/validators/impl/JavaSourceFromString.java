package com.lannenor.idw.wmg.db.core.validators.impl;

import java.net.URI;

import javax.tools.SimpleJavaFileObject;

/**
 * A Java source file held in memory, handed to the system Java compiler.
 */
public class JavaSourceFromString extends SimpleJavaFileObject {

	/** The source code. */
	private final String code;

	/**
	 * @param name the qualified class name, e.g. com.example.Job
	 * @param code the source code
	 */
	public JavaSourceFromString(String name, String code) {
		super(URI.create("string:///" + name.replace('.', '/') + Kind.SOURCE.extension), Kind.SOURCE);
		this.code = code;
	}

	@Override
	public CharSequence getCharContent(boolean ignoreEncodingErrors) {
		return code;
	}
}

package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

import javax.tools.SimpleJavaFileObject;

/**
 * JavaFileObject store class file content to memory.
 * <ul>
 * <li>The 'name' will be created by follow rules below.
 * <blockquote>file:///[className with '.' replaced by '/'][kind.extension]</blockquote></li>
 * <li>Very simple, as it is not intended to provide the same functionality as JavaFileObject.</li>
 * <li>Read and write methods only provide InputStream/OutputStream of memory.</li>
 * </ul>
 */
@Obfuscate
public final class InMemoryClassFile extends SimpleJavaFileObject {
	/**
	 * Each openOutputStream returns this same buffer, so bytes from repeated writes accumulate.
	 */
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream(1024);

	public InMemoryClassFile(String className, Kind kind) {
		super(URI.create(new StringBuilder("file:///").append(
				className.replace('.', '/')).append(kind.extension).toString()),
				kind);
	}

	public final byte[] getBytes() {
		return buffer.toByteArray();
	}

	@Override
	public final OutputStream openOutputStream() throws IOException {
		return buffer;
	}

	@Override
	public final InputStream openInputStream() throws IOException {
		// Reads a copy taken now; later writes don't reach an already open stream.
		return new ByteArrayInputStream(buffer.toByteArray());
	}
}

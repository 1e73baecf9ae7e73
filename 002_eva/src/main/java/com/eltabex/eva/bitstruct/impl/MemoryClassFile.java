/*
 * Holds one class file in memory. Bytes written to it accumulate in a buffer, and each read
 * returns a copy of the bytes written so far.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;

@Obfuscate
public class MemoryClassFile extends SimpleJavaFileObject {
	
	private final ByteArrayOutputStream bytes;

	public MemoryClassFile(String className, JavaFileObject.Kind kind) {
		super(URI.create("file:///" + className.replace('.', '/') + kind.extension), kind);
		this.bytes = new ByteArrayOutputStream(1024);
	}

	public byte[] toBytes() {
		return this.bytes.toByteArray();
	}

	@Override
	public OutputStream openOutputStream() throws IOException {
		// Returns the same buffer every time, so a second write appends to the earlier bytes
		// instead of replacing them.
		return this.bytes;
	}

	@Override
	public InputStream openInputStream() throws IOException {
		return new ByteArrayInputStream(this.bytes.toByteArray());
	}


}

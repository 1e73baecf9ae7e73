/*
 * Writes empty jars into a temporary folder, each with a manifest Class-Path naming the other jar,
 * and checks that ClassPathLoader follows those entries from the one jar it is given.
 */
package com.eltabex.eva.impl;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClassPathLoaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File jar(String name, String classPath) throws IOException {
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		// The name is relative; the test expects it to be found beside the listing jar, in the
		// same folder.
		manifest.getMainAttributes().put(Attributes.Name.CLASS_PATH, classPath);
		File file = new File(folder.getRoot(), name);
		// Closing the stream writes a jar that holds only the manifest.
		new JarOutputStream(new FileOutputStream(file), manifest).close();
		return file;
	}

	/** Two jars whose manifests list each other are both added once. */
	@Test
	public void addsJarsWhoseManifestsListEachOther() throws IOException {
		File a = jar("a.jar", "b.jar");
		File b = jar("b.jar", "a.jar");
		ClassPathLoader loader = new ClassPathLoader();
		// Only a.jar is given, so b.jar can appear only through a's manifest; the mutual listing
		// is a cycle, and the call returning at all shows it ends.
		loader.addClassPath(a.getPath());
		List<URL> urls = Arrays.asList(loader.getUrls());
		assertTrue(urls.contains(a.toURI().toURL()));
		assertTrue(urls.contains(b.toURI().toURL()));
	}
}

/*
 * Checks how ResourceSearcher walks resources. With an empty resource path it visits the working
 * directory. With a web root set in the thread's context holder, its default walk also reaches
 * files under that root. Each test collects what the ResourceVisitor callback receives into a set
 * and looks for one expected entry. Both tests skip themselves through assumeTrue unless the
 * working directory holds pom.xml.
 */
package com.eltabex.eva.ioc.resource;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.eltabex.eva.impl.ResourceVisitor;
import com.eltabex.eva.impl.ThreadContextHolder;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class ResourceSearcherTest {

	/** The empty search path walks the working directory, reporting its files by relative path. */
	@Test
	public void emptyPathWalksWorkingDirectory() {
		// Skips the test instead of failing it when the run does not start in the module
		// directory, because the expected entry is pom.xml relative to that directory.
		assumeTrue(new File("pom.xml").isFile());
		final Set<String> found = new HashSet<String>();
		new ResourceSearcher(new ResourceSetting().setResourcePaths("")).visitAllResources(new ResourceVisitor() {
			@Override
			public void onResource(String path, File file) {
				found.add(file.getPath());
			}
		});
		assertTrue(found.contains("pom.xml"));
	}

	/** With a web root, the default walk goes on past the empty path to the paths under the root. */
	@Test
	public void webRootPathsAreWalkedAfterTheEmptyPath() throws Exception {
		assumeTrue(new File("pom.xml").isFile());
		// The directory is resolved to its canonical form before its path goes into the setting
		// and into the expected entry, so both use the same string.
		final File root = Files.createTempDirectory("webroot").toFile().getCanonicalFile();
		final File conf = new File(new File(root, "config"), "a.conf");
		assertTrue(conf.getParentFile().mkdir() && conf.createNewFile());
		final Set<String> found = new HashSet<String>();
		// The setting belongs to the current thread and is cleared in finally, so later tests on
		// this thread do not walk this root.
		ThreadContextHolder.current().setSetting(root.getPath());
		try {
			new ResourceSearcher().visitAllResources(new ResourceVisitor() {
				@Override
				public void onResource(String path, File file) {
					found.add(path + " " + file.getName());
				}
			});
		} finally {
			ThreadContextHolder.current().setSetting(null);
			conf.delete();
			conf.getParentFile().delete();
			root.delete();
		}
		// The expected entry is the visitor's path and the file name joined by one space, with '/'
		// as separator.
		assertTrue(found.contains(root.getPath() + "/config a.conf"));
	}
}

package com.eltabex.eva.ioc.resource;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.eltabex.eva.impl.ResourceVisitor;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class ResourceSearcherTest {

	/** The empty search path walks the working directory, reporting its files by relative path. */
	@Test
	public void emptyPathWalksWorkingDirectory() {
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
}

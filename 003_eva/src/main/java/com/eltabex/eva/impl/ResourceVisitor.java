/*
 * Callback that receives one resource's path together with its File.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.io.File;

@Obfuscate(Obfuscate.Reason.IMP)
public interface ResourceVisitor {
	void onResource(String path, File file);
}

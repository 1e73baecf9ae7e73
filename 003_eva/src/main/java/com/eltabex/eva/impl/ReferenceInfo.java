/*
 * Read-only description of a reference: its source, target, anchor and owner tables, the referring
 * endpoint and referred key reference, plus index, key count, depth, level, flags, label and
 * property-link path.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.LinkedList;

@Obfuscate(Obfuscate.Reason.IMP)
public interface ReferenceInfo
{
	public abstract Table getSource();
	public abstract SqlKeyedRef getReferedKeyRef();
	public abstract Table getTarget();
	public abstract Table getAnchor();
	public abstract Table getOwner();
	public abstract KeyedEndpoint getReferer();
	public abstract int getReferenceIndex();
	public abstract int getKeyCount();
  public abstract int  getDepth();
	public abstract int getLevel();
	public abstract ReferenceFlags getFlags();
	public abstract  String getLabel();
	public abstract LinkedList<PropertyLink> getPath();
}

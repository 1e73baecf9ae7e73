/*
 * Builds a cache key that extends the superclass key with an int of flags packing select mode,
 * paging and statement type. Equality, hashing and ordering all take the flags into account before
 * deferring to the superclass. setFlags lets AccessKeyFactory fill the flags in after building the
 * key with names only.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.hb.HBCsKey;
import com.eltabex.eva.hb.HBMsKey;

@Obfuscate(Obfuscate.Reason.IMP)
public class AccessKey extends HBCsKey {
	protected int flags;

	/**
	 * Packs as ((statementType << 3) | selectMode) << 1 with bit 0 for paging; for example
	 * selectMode 1, paging true, statementType 2 gives ((16 | 1) << 1) | 1 = 35.
	 */
	protected static int computeFlags(int selectMode, boolean isPaging,
			int statementType) {
		int flags = 0;
		flags |= (statementType << 3) | selectMode;
		flags = flags << 1;
		if (isPaging)
			flags |= 1;
		return flags;
	}

	public AccessKey(String[] csKeyNames, int selectMode, boolean isPaging,
			int statementType) {
		super(csKeyNames);
		this.flags = computeFlags(selectMode, isPaging, statementType);
	}

	public AccessKey(String[] csKeyNames) {
		super(csKeyNames);
	}

	public void setFlags(int selectMode, boolean isPaging, int statementType) {
		this.flags = computeFlags(selectMode, isPaging, statementType);
	}

	public int markerCount() {
		return marker == null ? 0 : markers.size() + 1;
	}

	@Override
	public int hashCode() {
		// Shift the super class hash by 7 bits and add the flags
		return (super.hashCode() << 7) + flags;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AccessKey))
			return false;
		AccessKey AccessKey = (AccessKey) other;
		if (this.flags != AccessKey.flags)
			return false;
		return super.equals(other);
	}

	/**
	 * Only the low seven bits of flags are compared here, so keys whose flags differ only above
	 * them fall through to the superclass order; the argument must be an AccessKey or the cast
	 * throws.
	 */
	@Override
	public int compareTo(HBMsKey otherStr) {
		AccessKey accessKey = (AccessKey) otherStr;
		int diff = (this.flags & 0x7f) - (accessKey.flags & 0x7f);
		if (diff != 0)
			return diff;
		return super.compareTo(otherStr);
	}

}

/*
 * Creates a converter between byte[] and a class annotated with Struct or BitStruct, in either
 * direction. The converter is always initialized with the struct class first, and the
 * byte[]-to-struct direction wraps it in InvConverter. Each call builds a new converter, and any
 * other pair of types gives null.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.odm.InvConverter;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bitstruct.BitStruct;
import com.eltabex.eva.anno.struct.Struct;
import com.eltabex.eva.odm.OneWayConverter;
import com.eltabex.eva.odm.odc.medium.withbuf.BitStructConverter;
import com.eltabex.eva.odm.odc.medium.withbuf.StructConverter;

@Obfuscate(Obfuscate.Reason.IMP)
public final class StructConverters {
	private StructConverters() {
	}

	public static OneWayConverter<?, ?> createBytesConverter(Class<?> c1,
			Class<?> c2) {
		// BitStruct is tested before Struct, so a class carrying both annotations gets the
		// BitStruct converter.
		if (c1.isAnnotationPresent(BitStruct.class) && c2.equals(byte[].class)) {
			BitStructConverter bsc = new BitStructConverter();
			bsc.init(c1, c2, null);
			return bsc;
		}
		if (c1.isAnnotationPresent(Struct.class) && c2.equals(byte[].class)) {
			StructConverter sc = new StructConverter();
			sc.init(c1, c2, null);
			return sc;
		}
		if (c1.equals(byte[].class) && c2.isAnnotationPresent(BitStruct.class)) {
			BitStructConverter bsc = new BitStructConverter();
			// init always takes the struct class first. The byte[]-to-struct direction therefore
			// wraps the same converter in InvConverter.
			bsc.init(c2, c1, null);
			return new InvConverter<byte[], Object>(bsc);
		}
		if (c1.equals(byte[].class) && c2.isAnnotationPresent(Struct.class)) {
			StructConverter sc = new StructConverter();
			sc.init(c2, c1, null);
			return new InvConverter<byte[], Object>(sc);
		}
		// Reached when neither side is byte[] paired with an annotated struct class.
		return null;
	}
}

package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.struct.Struct;
import com.eltabex.eva.bean.WithArrayInf;
import com.eltabex.eva.bean.store.ArrayInf;

@Obfuscate(value = Obfuscate.Reason.IMP)
public final class NestedFilterFactory {
	/**
	 * Makes filter `of` apply to the nested value at f's index. A Struct-annotated type is reached
	 * through the struct store at size2(), any other type through the array info at
	 * capacity(). A null outer value is passed on to `of` as null.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Filter createFilter(PropertySchema s, TypedProperty f,
			Filter of) {
		if (s.getType().isAnnotationPresent(Struct.class)) {
			return new Filter<StructStore>() {

				@Override
				public boolean filter(StructStore tester, StructStore tested) {
					int index = f.size2();
					StructStore nestedTester = tester == null ? null
							: ((ObjectView) tester.getObject(index))
									.$getStore();
					StructStore nestedTested = tested == null ? null
							: ((ObjectView) tested.getObject(index))
									.$getStore();
					return of.filter(nestedTester, nestedTested);
				}

				@Override
				public int weight() {
					// Nesting costs 2 more than the wrapped filter.
					return of.weight() + 2;
				}

			};
		} else {
			return new Filter<ArrayInf>() {

				@Override
				public boolean filter(ArrayInf tester, ArrayInf tested) {
					int index = f.capacity();
					ArrayInf nestedTester = tester == null ? null
							: ((WithArrayInf) tester.getObj(index))
									.$glimpseArrayInf();
					ArrayInf nestedTested = tested == null ? null
							: ((WithArrayInf) tested.getObj(index))
									.$glimpseArrayInf();
					return of.filter(nestedTester, nestedTested);
				}

				@Override
				public int weight() {
					return of.weight() + 2;
				}

			};
		}
	}

	private NestedFilterFactory() {

	}
}

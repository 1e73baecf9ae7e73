package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Combines multiple BeanProcessors into one.
 * The chained BeanProcessor is merged by the given ones. The processed result
 * by former ones will be passed to later ones.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class ChainedBeanProcessor implements BeanProcessor {
	private final BeanProcessor[] processors;

	/**
	 * Rejects a null or empty array. The array is kept as given, so later changes by the caller
	 * are seen.
	 */
	public ChainedBeanProcessor(BeanProcessor... processors) {
		if (processors == null || processors.length == 0) {
			throw new IllegalArgumentException("[bCGPs1001]");
		}
		this.processors = processors;
	}

	@Override
	public void onProcess(final Class clz, final KeyedMethodResolver resolver) {
		for (final BeanProcessor processor : processors) {
			processor.onProcess(clz, resolver);
		}
	}

	@Override
	public void onProcess(final PropertyList context, final NamePair tup) {
		for (final BeanProcessor processor : processors) {
			processor.onProcess(context, tup);
		}
	}

	/**
	 * The array is non-empty, so the loop runs at least once. A processor returning null throws
	 * NullPointerException at r.generator(), and an initializer that is not a PropertiesInfo
	 * throws ClassCastException.
	 */
	@Override
	public GeneratedResult onProcess(InstanceGenerator result, PropertiesInfo info) {
		GeneratedResult r = null;
		for (final BeanProcessor processor : processors) {
			r = processor.onProcess(result, info);
			result = (InstanceGenerator) r.generator();
			info = (PropertiesInfo) r.initializer();
		}
		return r;
	}
}

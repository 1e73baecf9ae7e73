package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.collection.ArrayListEx;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class AbstractReadWriteStrategy extends AbstractClassWriter{
	/**
	 * There are six builders: readAt and writeAt with and without OPTION_TYPE, plus writeAt taking
	 * OTHER_VALUE_TYPE. Each builder has its own list.
	 */
	private final MethodBuilder readAtFull = method("readAt").params(new ParamType[]{TARGET_TYPE, VALUE_TYPE, INDEX_TYPE, OPTION_TYPE});
	private final MethodBuilder writeAtFull = method("writeAt").params(new ParamType[]{TARGET_TYPE, VALUE_TYPE, INDEX_TYPE, OPTION_TYPE});
	private final MethodBuilder writeAtOther = method("writeAt").params(new ParamType[]{TARGET_TYPE, OTHER_VALUE_TYPE, INDEX_TYPE, OPTION_TYPE});
	private final MethodBuilder readAtShort = method("readAt").params(new ParamType[]{TARGET_TYPE, VALUE_TYPE, INDEX_TYPE});
	private final MethodBuilder writeAtShort = method("writeAt").params(new ParamType[]{TARGET_TYPE, VALUE_TYPE, INDEX_TYPE});
	private final MethodBuilder writeAtOtherShort = method("writeAt").params(new ParamType[]{TARGET_TYPE, OTHER_VALUE_TYPE, INDEX_TYPE});
	/**
	 * These lists are filled by callers through the getters below, before configureBuilder runs.
	 */
	private final ArrayListEx readAtFullList = new ArrayListEx();
	private final ArrayListEx writeAtFullList = new ArrayListEx();
	private final ArrayListEx writeAtOtherList = new ArrayListEx();
	private final ArrayListEx readAtShortList = new ArrayListEx();
	private final ArrayListEx writeAtShortList = new ArrayListEx();
	private final ArrayListEx writeAtOtherShortList = new ArrayListEx();

	public AbstractReadWriteStrategy(String name, Table table){
		super(name, table.node());
		// All six methods are registered at construction, so they exist in the generated class
		// even if their lists stay empty.
		classBuilder.addMethods(readAtFull, writeAtFull, writeAtOther, readAtShort, writeAtShort, writeAtOtherShort);
	}

	@Override
	protected void configureBuilder(ColumnCounts columnCounts){
		// A builder is passed through wrap only when its list has entries. With an empty list, the
		// bare builder is arranged.
		GeneratorUtil.arrange(readAtFullList.size() > 0 ? wrap(readAtFull) : readAtFull, readAtFullList, TARGET_TYPE);
		GeneratorUtil.arrange(writeAtFullList.size() > 0 ? wrap(writeAtFull) : writeAtFull, writeAtFullList, TARGET_TYPE);
		GeneratorUtil.arrange(writeAtOtherList.size() > 0 ? wrap(writeAtOther) : writeAtOther, writeAtOtherList, TARGET_TYPE);
		GeneratorUtil.arrange(readAtShortList.size() > 0 ? wrap(readAtShort) : readAtShort, readAtShortList, TARGET_TYPE);
		GeneratorUtil.arrange(writeAtShortList.size() > 0 ? wrap(writeAtShort) : writeAtShort, writeAtShortList, TARGET_TYPE);
		GeneratorUtil.arrange(writeAtOtherShortList.size() > 0 ? wrap(writeAtOtherShort) : writeAtOtherShort, writeAtOtherShortList, TARGET_TYPE);
	}

	public final MethodBuilder getReadAtShort(){
		return readAtShort;
	}

	/**
	 * The getters return the live lists rather than copies, so additions affect configureBuilder.
	 */
	public final ArrayListEx getReadAtShortList(){
		return readAtShortList;
	}

	public final MethodBuilder getWriteAtShort(){
		return writeAtShort;
	}

	public final ArrayListEx getWriteAtShortList(){
		return writeAtShortList;
	}

	public final MethodBuilder getWriteAtOtherShort(){
		return writeAtOtherShort;
	}

	public final ArrayListEx getWriteAtOtherShortList(){
		return writeAtOtherShortList;
	}

	public final MethodBuilder getReadAtFull(){
		return readAtFull;
	}

	public final ArrayListEx getReadAtFullList(){
		return readAtFullList;
	}

	public final MethodBuilder getWriteAtFull(){
		return writeAtFull;
	}

	public final ArrayListEx getWriteAtFullList(){
		return writeAtFullList;
	}

	public final MethodBuilder getWriteAtOther(){
		return writeAtOther;
	}

	public final ArrayListEx getWriteAtOtherList(){
		return writeAtOtherList;
	}
}

/*
 * Generates six static readAt/writeAt methods whose bodies are switches on the index parameter.
 * Statements are put, slot by slot, into the six lists reached through the getters.
 * configureBuilder then turns each list into a switch with one case per filled slot and places it
 * in the method of the same name. Each method shape exists in a four-parameter form and in a
 * three-parameter form without the column-shift parameter, and the constructor registers all six
 * methods on the class.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.collection.ArrayListEx;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class AbstractReadWriteStrategy extends AbstractClassWriter{
	/**
	 * Built during field initialization. The static parameter constants it uses are already set by
	 * then, because class initialization runs before any instance is created.
	 */
	private final MethodBuilder readAtFull = newStaticGetterMethod("readAt").setParameters(new ParameterBuilder[]{TARGET_TYPE, VALUE_TYPE, INDEX_TYPE, OPTION_TYPE});
	private final MethodBuilder writeAtFull = newStaticGetterMethod("writeAt").setParameters(new ParameterBuilder[]{TARGET_TYPE, VALUE_TYPE, INDEX_TYPE, OPTION_TYPE});
	/**
	 * Differs from writeAtFull only in the second parameter, the statement parameter, so the two
	 * become writeAt overloads.
	 */
	private final MethodBuilder writeAtOther = newStaticGetterMethod("writeAt").setParameters(new ParameterBuilder[]{TARGET_TYPE, OTHER_VALUE_TYPE, INDEX_TYPE, OPTION_TYPE});
	private final MethodBuilder readAtShort = newStaticGetterMethod("readAt").setParameters(new ParameterBuilder[]{TARGET_TYPE, VALUE_TYPE, INDEX_TYPE});
	private final MethodBuilder writeAtShort = newStaticGetterMethod("writeAt").setParameters(new ParameterBuilder[]{TARGET_TYPE, VALUE_TYPE, INDEX_TYPE});
	private final MethodBuilder writeAtOtherShort = newStaticGetterMethod("writeAt").setParameters(new ParameterBuilder[]{TARGET_TYPE, OTHER_VALUE_TYPE, INDEX_TYPE});
	private final ArrayListEx readAtFullList = new ArrayListEx();
	private final ArrayListEx writeAtFullList = new ArrayListEx();
	private final ArrayListEx writeAtOtherList = new ArrayListEx();
	private final ArrayListEx readAtShortList = new ArrayListEx();
	private final ArrayListEx writeAtShortList = new ArrayListEx();
	private final ArrayListEx writeAtOtherShortList = new ArrayListEx();

	/** readAt/writeAt(int index, ResultSet|PreparedStatement, ArrayInf objs[, int columnShift]). */
	private static final ParameterBuilder TARGET_TYPE = indexParam;
	private static final ParameterBuilder VALUE_TYPE = resultSetParam;
	private static final ParameterBuilder OTHER_VALUE_TYPE = stmtParam;
	private static final ParameterBuilder INDEX_TYPE = objsParam;
	private static final ParameterBuilder OPTION_TYPE = columnShiftParam;

	/**
	 * Appends to target a switch on the variable with one case per filled slot of the list (the
	 * slot number is the property index), each case holding that slot's statements.
	 */
	private static void arrange(ArgumentsBuilder<?> target, ArrayListEx list, ParameterBuilder variable){
		SwitchStatement sw = new SwitchStatement(variable);
		for(int i = 0; i < list.size(); i++){
			// Null slots get no case, so the labels can have gaps: a list holding a, null, c
			// yields case 0 with a and case 2 with c.
			if(list.get(i) != null){
				sw.addStatement(new CaseStatement(i).addStatement(list.get(i)));
			}
		}
		target.addArguments(sw);
	}

	public AbstractReadWriteStrategy(String name, Table table){
		super(name, table.node());
		classBuilder.addMembers(readAtFull, writeAtFull, writeAtOther, readAtShort, writeAtShort, writeAtOtherShort);
	}

	@Override
	protected void configureBuilder(ColumnCounts columnCounts){
		// With entries, the switch goes into what addCall returns for the method. With an empty
		// list it is appended, without cases, straight to the method builder. A list of only null
		// slots counts as non-empty yet adds no case. Entries added after this call never reach
		// the generated switch.
		arrange(readAtFullList.size() > 0 ? addCall(readAtFull) : readAtFull, readAtFullList, TARGET_TYPE);
		arrange(writeAtFullList.size() > 0 ? addCall(writeAtFull) : writeAtFull, writeAtFullList, TARGET_TYPE);
		arrange(writeAtOtherList.size() > 0 ? addCall(writeAtOther) : writeAtOther, writeAtOtherList, TARGET_TYPE);
		arrange(readAtShortList.size() > 0 ? addCall(readAtShort) : readAtShort, readAtShortList, TARGET_TYPE);
		arrange(writeAtShortList.size() > 0 ? addCall(writeAtShort) : writeAtShort, writeAtShortList, TARGET_TYPE);
		arrange(writeAtOtherShortList.size() > 0 ? addCall(writeAtOtherShort) : writeAtOtherShort, writeAtOtherShortList, TARGET_TYPE);
	}

	public final MethodBuilder getReadAtShort(){
		return readAtShort;
	}

	/**
	 * Each getter returns the live list, not a copy, so additions land where configureBuilder
	 * reads.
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

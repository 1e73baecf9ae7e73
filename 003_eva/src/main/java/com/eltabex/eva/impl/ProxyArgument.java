/*
 * Wraps an argument array and rewrites its values one at a time. Each write maps the current value
 * through the ORM mapper for the node type of the set table, using a typed holder built from the
 * entity. It then stores the result back in the same slot and advances the index. setTable and
 * setEntity must be called before write.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.orm.ORMappers;
import com.eltabex.eva.orm.imp.ORMapperImp;

@Obfuscate(Obfuscate.Reason.IMP)
public class ProxyArgument {
	public static final ProxyArgument EMPTY = new ProxyArgument(null, GeneratorUtil.EMPTY_OBJECT_ARR) {
		@Override
		public void write() {
			
		}
	};
	/**
	 * Null or empty values return the shared EMPTY instance. Its write does nothing, and its
	 * mappers are null.
	 */
	public static ProxyArgument create(ORMappers mappers, Object... values){
		if (values==null||values.length==0) {
			return EMPTY;
		}
		return new ProxyArgument(mappers, values);
	}
	private final ORMappers mappers ;
	public final Object[] values;
	private int index;
	private Table table;
	private PropertyInfo entity;
	
	private ProxyArgument(ORMappers mappers, Object... values) {
		this.mappers = mappers;
		this.values = values;
	}
	public int getIndex(){
		return index;
	}
	public void setTable(Table table){
		this.table = table;
	}
	public void setEntity(PropertyInfo entity){
		this.entity=entity;
	}
	public void write(){
		Class t = table.node().getType();
		ORMapperImp mapper = (ORMapperImp) mappers.getMapper(t);
		ColumnValueUpdater setter = new ColumnValueUpdater();
		ComparableArrayInf arr = TypedArrayOps.createSortHolder(entity);
		TypedArrayOps.writeValue(arr, entity, values[index]);
		mapper.writeAt(entity.size2(),setter,arr);
		// Overwrites the consumed slot and moves on. Calling write more times than there are
		// values runs past the array and throws ArrayIndexOutOfBoundsException.
		values[index++]=setter.value();
	}
}

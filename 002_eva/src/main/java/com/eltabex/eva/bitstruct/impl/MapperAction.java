/*
 * Steps through an array of values, one per writeNext call. Each value goes through the object
 * mapper for the current table's node type and is replaced in place by the mapper's output.
 * setTable and setTarget must be called before writeNext. of returns the shared no-op NONE for a
 * null or empty array.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.BeanStoreInfUtil;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.orm.ORMappers;
import com.eltabex.eva.orm.imp.ORMapperImp;

@Obfuscate(Obfuscate.Reason.IMP)
public class MapperAction
{
	public final static MapperAction NONE = new MapperAction(null, GeneratorUtil.EMPTY_OBJECT_ARR)
	{
		@Override
		public void writeNext()
		{
			// Nothing here.
		}
	};

	public static MapperAction of(ORMappers v, Object ... values)
	{
		if (values == null || values.length == 0)
		{
			return NONE;
		}

		return new MapperAction(v, values);
	}

	private final ORMappers mappers;
	private int index;
	public final Object [] values;

	private TableMapping table;
	private MappingTarget target;

	private MapperAction(ORMappers v, Object ... values)
	{
		this.mappers = v;
		this.values = values;
	}
	
	public int getIndex()
	{
		return index;
	}

	public void setTable(TableMapping table)
	{
		this.table = table;
	}

	public void setTarget(MappingTarget target)
	{
		this.target = target;
	}

	/**
	 * Writes the current value through the table's mapper and stores the result in its place.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void writeNext()
	{
		final ORMapperImp mapper = (ORMapperImp) mappers.getMapper(table.node().getType());
		final ValueHolder valueHolder = new ValueHolder();

		final BeanStore s = BeanStoreInfUtil.createStore(target);

		BeanStoreInfUtil.initStore(s, target, values[index]);

		mapper.writeAt(target.getPosition(), valueHolder, s);

		// The post-increment stores at the old slot, e.g. index 0 writes values[0] and then moves
		// to 1. If writeAt throws, index stays put. After the last value, a further call fails on
		// the array bound.
		values[index++] = valueHolder.value();
	}
}

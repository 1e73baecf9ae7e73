/*
 * Turns a condition on a typed property into a StoreFilter by dispatching first on the condition
 * kind and then on the type hint. Constant comparisons go to the per-type constant filter classes
 * with the property's size2() as the index, a unary condition recurses into its operand, and a
 * self comparison goes to buildProperty against a second property. Unsupported kinds and types end
 * in exceptions.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.condition.UncomparablePropertyException;
import com.eltabex.eva.util.TypeHint;

@Obfuscate(Obfuscate.Reason.IMP)
public final class StoreFilterFactory {

	private StoreFilterFactory() {
	}

	/**
	 * 从一个已知属性上过滤条件建造一个过滤器
	 * 
	 * @param x          左侧的属性
	 */
	public static StoreFilter build(TypedProperty<?> x, Conditions condition) {
		switch (condition.getKind()) {
		case COMMON_OP:
		case LIKE_OP: {
			final Conditions.OpTerm term = (Conditions.OpTerm) condition;
			// COMMON_OP and LIKE_OP both use only the operator, so a LIKE term builds the same
			// filter as a plain comparison with that operator.
			return buildConstant(x, term.getOp());
		}
		case ONE_OP: {
			return build(x, ((Conditions.UnaryOperation) condition).left);
		}
		case TWO_OP:
		case N_OP:
		case N_SELF_OP:
			throw new IllegalStateException("[fCeBy" + 1001 + "]");
		case SELF_OP: {
			Conditions.Condition2 condition2 = (Conditions.Condition2) condition;
			TypedProperty<?>[] inputs = condition2.inputs;
			// The last input is the property compared with x; any earlier inputs are not used
			// here.
			TypedProperty<?> y = inputs[inputs.length - 1];
			StoreFilter res = StoreFilterFactory.buildProperty(x.getHint(), x.size2(), y.getHint(), condition2);
			// A null from buildProperty means the two types cannot be compared.
			if (res == null) {
				throw new UncomparablePropertyException("[fCeBy" + 1002 + "]property " + x.getName() + " and " + condition2.name + " are uncomparable.");
			}
			return res;
		}
		}
		// Reached for any kind not handled above, since the switch has no default.
		throw new IllegalStateException("[fCeBy" + 1003 + "]");
	}

	public static StoreFilter buildProperty(TypeHint xType, int xIndex, TypeHint yType,Conditions.Condition2 condition) {
		switch (xType) {
		case BYTE:
			return ByteStoreFilterFactory.createFilter(xIndex, yType, condition);
		case CHAR:
			return DoubleStoreFilterFactory.createFilter(xIndex, yType, condition);
		case SHORT:
			return SameTypeStoreFilterFactory.create(xIndex, yType, condition);
		case INT:
			return PredicateFactory.create(xIndex, yType, condition);
		case LONG:
			return LongStoreFilterFactory.createFilter(xIndex, yType, condition);
		case FLOAT:
		case DOUBLE:
		case STR:
		case BYTES:
		case DATE:
		case OBJECT:
		case BOOLEAN:
			// These types have no property filter; build turns the null into
			// UncomparablePropertyException.
			return null;
		default:
			throw new IllegalArgumentException("[fCeBy" + 1004 + "]");
		}
	}

	/**
	 * 构造一个针对常量的过滤 只支持 COMMON_OP 和 LIKE_OP
	 */
	private static StoreFilter buildConstant(TypedProperty<?> property, OP op) {
		return buildConstant(property.getHint(), property.size2(), op);
	}

	public static StoreFilter buildConstant(TypeHint type, int index, OP op) {
		// Only the five integral types byte, char, short, int and long have constant filters; any
		// other hint throws IllegalArgumentException.
		switch (type) {
		case BYTE:
			return ByteConstantFilters.create(op, index);
		case CHAR:
			return CharConstantFilters.create(op, index);
		case SHORT:
			return ShortConstantFilters.create(op, index);
		case INT:
			return IntConstantFilters.create(op, index);
		case LONG:
			return LongConstantFilters.create(op, index);
		default:
			throw new IllegalArgumentException("[fCeBy" + 1005 + "]");
		}
	}

}

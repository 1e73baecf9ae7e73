/*
 * Translates a parsed group of comparisons into calls on a ConditionObj. applyConditions resolves
 * one comparator factory for the condition's bean type and key annotation, then walks the group in
 * order. It calls Or() before any item whose logic is OR and hands each item to applyCondition.
 * That method decides which operands are property paths: two paths become a property-to-property
 * comparison, one path writes a value into the condition's store, and no path is rejected with
 * IllegalConditionException.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.bean.condition.ConditionObjImp;
import com.eltabex.eva.bean.condition.ConditionObjStoreUtil;
import com.eltabex.eva.condition.IllegalConditionException;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.sort.imp.ComparatorAbstractFactory;

import java.util.List;

/**
 * 任意のConditionObjに条件を設定するクラス。
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class ConditionApplier {
	private ConditionApplier() {
	}

	/**
	 * Only the first character is examined, so "12", "-3" and "+x" all count as numeric; obj must
	 * be non-empty, because charAt(0) throws on an empty string.
	 */
	static boolean isNumeric(final String obj) {
		final char ch = obj.charAt(0);
		return ch == '-' || ch == '+' || '0' <= ch && ch <= '9';
	}
 static <T> void applyCondition(final Object left, final OP op, final Object right, ComparatorSpecFactory<T> comparatorFactory,
			ConditionObj<T> cond, TokenList tokens, Object... params) {
		final String strLeft = left instanceof String ? (String) left : null;
		final String strRight = right instanceof String ? (String) right : null;
		DescribedComparator leftP = null;
		DescribedComparator rightP = null;
		// A String operand becomes a property path only when it is neither numeric nor a literal;
		// a non-String operand never becomes a path and is later read as a placeholder index.
		if (strLeft != null && !isNumeric(strLeft) && !StringUtil.isLiteral(strLeft)) {
			leftP = comparatorFactory.withPath((strLeft));
		}
		if (strRight != null && !isNumeric(strRight) && !StringUtil.isLiteral(strRight)) {
			rightP = comparatorFactory.withPath((strRight));
		}

		if (leftP != null) {
			if (rightP != null) {
				final TypedProperty[] lefts = leftP.getPropertyPaths()[0];
				final TypedProperty[] rights = rightP.getPropertyPaths()[0];
				// Only the first property path of each side is checked. The side whose path has
				// one step goes first; when that is the right side, the operands swap and
				// OP.inverse adjusts the operator to match.
				if (lefts.length == 1) {
					cond.IfSelf(op).theProperty(strLeft, strRight);
				} else if (rights.length == 1) {
					cond.IfSelf(OP.inverse(op)).theProperty(strRight, strLeft);
				} else {
					// a.b=d.m内のd側とか
					throw new IllegalConditionException(("[cCICl1001]"));
				}
			} else {
				final ConditionObjStoreImp store = (ConditionObjStoreImp) (((ConditionObjImp<T>) cond).$getStore());
				final TypedProperty[] lefts = leftP.getPropertyPaths()[0];
				if (strRight != null) {
					ConditionObjStoreUtil.setStore(store, lefts, op, (strRight));
				} else {
					// A non-String right operand is cast to Integer and mapped through
					// tokens.indexOfPlaceholder to pick the bound value out of params.
					ConditionObjStoreUtil.setStore(store, lefts, op, params[tokens.indexOfPlaceholder((Integer) right)]);
				}
			}
		} else {
			if (rightP != null) {
				final ConditionObjStoreImp store = (ConditionObjStoreImp) (((ConditionObjImp<T>) cond).$getStore());
				final TypedProperty[] rights = rightP.getPropertyPaths()[0];
				if (strLeft != null) {
					// The path is on the right here, so the operator is inverted, which puts the
					// path first in the stored comparison.
					ConditionObjStoreUtil.setStore(store, rights, OP.inverse(op), (strLeft));
				} else {
					ConditionObjStoreUtil.setStore(store, rights, OP.inverse(op),
							params[tokens.indexOfPlaceholder((Integer) left)]);
				}
			} else {
				throw new IllegalConditionException(("[cCICl1002]"));
			}
		}
	}
public static<T> void applyConditions(ConditionObj<T> cond,ExpressionGroup group,TokenList tokens,Object... params){
			// cond must be a ConditionObjImp and its property list a KeyAnnotationSource, or these
			// casts fail.
			final PropertyList<T,?> props=((ConditionObjImp<T>)cond).$properties();
			final ComparatorSpecFactory<T> comparatorFactory = 
				ComparatorAbstractFactory.getCachedComparatorFactory(props.getType(), ((KeyAnnotationSource)props).keyAnno());
				final List<CompareCondition> ts=group.getItems();
				final int tsSize=ts.size();
				for (int i = 0; i < tsSize; i++) {
					
					final CompareCondition tet=ts.get(i);
					if(tet.getLogic()==LogicOperator.OR){
						cond.Or();
					}
					applyCondition(tet.getLeftOperand(), tet.getOperator(), tet.getRightOperand(),
							comparatorFactory, cond,tokens,params);
				}
}
}

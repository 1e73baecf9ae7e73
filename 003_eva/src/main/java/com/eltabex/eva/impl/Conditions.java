/*
 * Models the terms of a condition tree as a small class hierarchy: shared OpCondition constants
 * for plain comparison operators, LikeSpec holding one keyed pair of values, UnaryOperation
 * pairing an operator term with a comparable operand, and BinaryOperation, MultiOperation and
 * MultiSelfOperation grouping those terms. Every concrete node reports an OpKind so callers can
 * tell the shapes apart, and its clone returns what deepCopy returns. Ordering compares operator
 * enum ordinals first, then operands or names, and the grouping nodes keep their members in
 * SortedList instances. ChainedCondition nodes link to a parent node that takes part in their
 * equality, hashing, copying and ordering.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.SortedList;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.util.ComparabilityUtil;
import com.eltabex.eva.util.EqualityUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class Conditions {

	/**
	 * The index groups the constants: 0 for the two greater forms, 1 for the two less forms, and
	 * -1 for the rest; UnaryOperation.getIndex reports the index of its left term.
	 */
	public static final OpCondition notEqual = new OpCondition(OP.NOT_EQUAL, -1);
	public static final OpCondition greaterOrEqual = new OpCondition(OP.GREATER_OR_EQUAL, 0);
	public static final OpCondition lessOrEqual = new OpCondition(OP.LESS_OR_EQUAL, 1);
	public static final OpCondition greater = new OpCondition(OP.GREATER, 0);
	public static final OpCondition less = new OpCondition(OP.LESS, 1);
	public static final OpCondition equal = new OpCondition(OP.EQUAL, -1);
	public static final OpCondition scopeQueryCopy = new OpCondition(OP.THAT, -1);
	/**
	 * equalCopy is a separate instance with the same op as equal, so equals and hashCode treat the
	 * two as the same while a reference check tells them apart.
	 */
	public static final OpCondition equalCopy = new OpCondition(OP.EQUAL, -1);

	public abstract OpKind getKind();

	/**
	 * Nodes whose state is all final return themselves (OpCondition, Condition2); the others build
	 * new instances and copy their members recursively.
	 */
	public abstract Conditions deepCopy();

	@Override
	public Object clone() throws CloneNotSupportedException {
		return deepCopy();
	}

	/**
	 * Base for nodes that carry exactly one operator, exposed through getOp.
	 */
	public static abstract class OpHolder extends Conditions {

		public abstract OP getOp();

		@Override
		public Object clone() throws CloneNotSupportedException {
			return super.clone();
		}
	}

	/**
	 * Adds an index and duplicate; deepCopy and clone here both go through duplicate, so a
	 * subclass that only implements duplicate gets consistent copying.
	 */
	public static abstract class OpTerm extends OpHolder {

		public abstract int getIndex();

		public abstract OpTerm duplicate();

		@Override
		public Conditions deepCopy() {
			return duplicate();
		}

		@Override
		public Object clone() throws CloneNotSupportedException {
			return duplicate();
		}
	}

	/**
	 * The constructor is private, so the constants declared above are the only instances; since
	 * both fields are final, duplicate and deepCopy return this.
	 */
	public static class OpCondition extends OpTerm implements Comparable {

		private final OP op;
		private final int index;

		private OpCondition(OP op, int index) {
			this.op = op;
			this.index = index;
		}

		@Override
		public OP getOp() {
			return op;
		}

		@Override
		public int getIndex() {
			return index;
		}

		public String toString() {
			return op.toString();
		}

		public OpTerm duplicate() {
			return this;
		}

		public int hashCode() {
			return op.hashCode();
		}

		/**
		 * Equality and hashCode look at op only, so two constants with the same op are equal
		 * whatever their index.
		 */
		public boolean equals(Object obj) {
			if (!(obj instanceof OpCondition))
				return false;

			return op == ((OpCondition) obj).op;
		}

		@Override
		public OpKind getKind() {
			return OpKind.COMMON_OP;
		}

		public int compareOpKind(OpCondition obj) {
			// Orders by enum ordinal; equal ops give 0, and the ordinals are small enough that the
			// subtraction cannot overflow.
			return op.ordinal() - obj.op.ordinal();
		}

		@Override
		public Conditions deepCopy() {
			return duplicate();
		}

		@Override
		public Object clone() throws CloneNotSupportedException {
			return duplicate();
		}

		@Override
		public int compareTo(Object obj) {
			return compareOpKind((OpCondition) obj);
		}
	}

	/**
	 * Holds one key with two value slots; both put methods overwrite the shared key, so after
	 * putValue("a", x) then putOtherValue("b", y), getValue("b") returns x and getValue("a")
	 * returns null.
	 */
	public static final class LikeSpec extends OpTerm implements Comparable {

		private final OP op;
		private String key;
		private Object value;
		private Object otherValue;

		LikeSpec(OP op) {
			this.op = op;
		}

		@Override
		public OP getOp() {
			return op;
		}

		@Override
		public int getIndex() {
			return -1;
		}

		public String toString() {
			return op.toString();
		}

		public int hashCode() {
			// Every LikeSpec hashes the same, which stays consistent with equals since equal
			// objects must share a hash.
			return LikeSpec.class.hashCode();
		}

		public boolean equals(Object obj) {
			if (!(obj instanceof LikeSpec))
				return false;

			return op == ((LikeSpec) obj).op;
		}

		public Object getOtherValue(String key) {
			// The stored value is returned only when the requested key matches the key set by the
			// last put; otherwise null.
			if (EqualityUtil.eq(this.key, key))
				return otherValue;

			return null;
		}

		public void putOtherValue(String key, Object value) {
			this.key = key;
			this.otherValue = value;
		}

		public Object getValue(String key) {
			if (EqualityUtil.eq(this.key, key))
				return value;

			return null;
		}

		public void putValue(String key, Object value) {
			this.key = key;
			this.value = value;
		}

		/**
		 * The copy has the same op and key and refers to the same value objects; only the holder
		 * is new.
		 */
		public OpTerm duplicate() {
			LikeSpec newObj = new LikeSpec(op);
			newObj.key = key;
			newObj.value = value;
			newObj.otherValue = otherValue;

			return newObj;
		}

		@Override
		public OpKind getKind() {
			return OpKind.LIKE_OP;
		}

		public int compareLike(LikeSpec obj) {
			return getOp().ordinal() - obj.getOp().ordinal();
		}

		@Override
		public Conditions deepCopy() {
			return duplicate();
		}

		@Override
		public Object clone() throws CloneNotSupportedException {
			return duplicate();
		}

		@Override
		public int compareTo(Object obj) {
			return compareLike((LikeSpec) obj);
		}
	}

	/**
	 * Pairs an operator term with an operand; getOp and getIndex forward to left, and copyOperand
	 * duplicates left and deep copies the operand through $deepCopy.
	 */
	public static final class UnaryOperation extends OpTerm implements Comparable {

		public final OpTerm left;
		public final ComparableArrayInf operand;

		public UnaryOperation(OpTerm left, ComparableArrayInf operand) {
			this.left = left;
			this.operand = operand;
		}

		@Override
		public OpKind getKind() {
			return OpKind.ONE_OP;
		}

		public UnaryOperation copyOperand() {
			return new UnaryOperation(left.duplicate(), (ComparableArrayInf) operand.$deepCopy());
		}

		@Override
		public String toString() { // unsupports
			throw new IllegalStateException("[cCIOx1002]");
		}

		public int hashCode() {
			// Hashes on left only; equals also checks the operand, which keeps equal objects
			// hashing alike.
			return left.hashCode();
		}

		public boolean equals(Object obj) {
			if (!(obj instanceof UnaryOperation))
				return false;

			UnaryOperation tmpObj = (UnaryOperation) obj;

			return left.equals(tmpObj.left) && operand.equals(tmpObj.operand);
		}

		public int compareOperand(UnaryOperation obj) {
			int ret;
			// Orders by the left operator ordinal first and falls back to the operand's compareTo
			// only when both operators match.
			if ((ret = left.getOp().ordinal() - obj.left.getOp().ordinal()) != 0)
				return ret;

			return operand.compareTo(obj.operand);
		}

		// implement: OpTerm
		/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		@Override
		public int getIndex() { // mean left
			return left.getIndex();
		}

		@Override
		public OP getOp() { // mean left
			return left.getOp();
		}

		@Override
		public OpTerm duplicate() {
			return copyOperand();
		}
		/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

		@Override
		public Conditions deepCopy() {
			return copyOperand();
		}

		public final Object clone() throws CloneNotSupportedException {
			return copyOperand();
		}

		@Override
		public int compareTo(Object obj) {
			return compareOperand((UnaryOperation) obj);
		}
	}

	/**
	 * Holds exactly two UnaryOperation slots; the public constructor leaves both null, so
	 * operands[0] and operands[1] must be filled before hashing, comparing or copying, or those
	 * calls throw NullPointerException.
	 */
	public static final class BinaryOperation extends Conditions implements Comparable {

		public final UnaryOperation[] operands;

		public BinaryOperation() {
			this.operands = new UnaryOperation[2];
		}

		private BinaryOperation(UnaryOperation[] operands) {
			this.operands = operands;
		}

		@Override
		public OpKind getKind() {
			return OpKind.TWO_OP;
		}

		@Override
		public Conditions deepCopy() {
			// Each side is copied with copyOperand, so the copy shares no operator term or operand
			// with the original.
			return new BinaryOperation(new UnaryOperation[] { operands[0].copyOperand(), operands[1].copyOperand() });
		}

		@Override
		public String toString() { // unsupports
			throw new IllegalStateException("[cCIOx1001]");
		}

		@Override
		public int hashCode() {
			return operands[0].hashCode() + operands[1].hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof BinaryOperation))
				return false;

			BinaryOperation tmpObj = (BinaryOperation) obj;

			return operands[0].equals(tmpObj.operands[0]) && operands[1].equals(tmpObj.operands[1]);
		}

		public int comparePair(BinaryOperation obj) {
			int ret;
			// Compares the first slot fully and looks at the second only on a tie.
			if ((ret = operands[0].compareOperand(obj.operands[0])) != 0)
				return ret;

			return operands[1].compareOperand(obj.operands[1]);
		}

		public final Object clone() throws CloneNotSupportedException {
			return deepCopy();
		}

		@Override
		public int compareTo(Object obj) {
			return comparePair((BinaryOperation) obj);
		}
	}

	/**
	 * Built from a ComparatorDescriptor that must hold exactly one comparator; it keeps that
	 * comparator's first property path and field name, and derives the expression from it.
	 */
	public static final class Condition2 extends OpHolder implements Comparable {

		private final OP op;
		public final TypedProperty<?>[] inputs;
		public final String name;
		public final Operand<?> expression;

		Condition2(OP op, final ComparatorDescriptor<?> ncompator) {
			// Descriptors with zero or several comparators are rejected here, before any [0]
			// access below.
			if (ncompator.getComparators().length != 1)
				throw new IllegalArgumentException("[cCIOx1004]");

			this.op = op;
			this.inputs = ncompator.getPropertyPaths()[0];
			this.name = ncompator.getFieldNames()[0];
			RetrievingComparator rcomparator = ncompator.getComparators()[0];
			// When the comparator provides a typed retriever, that retriever becomes the
			// expression; otherwise the comparator itself is stored as the operand.
			this.expression = rcomparator instanceof TypedRetrieverProvider ? (Operand<?>) ((TypedRetrieverProvider<?>) rcomparator).getRetriever() : rcomparator;
		}

		@Override
		public OP getOp() {
			return op;
		}

		@Override
		public String toString() {
			return op.toString();
		}

		@Override
		public Conditions deepCopy() {
			// All fields are final, so the node itself stands in as its copy; MultiSelfOperation
			// copies rely on this.
			return this;
		}

		@Override
		public int hashCode() {
			return op.hashCode() + name.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof Condition2))
				return false;

			Condition2 tmpObj = (Condition2) obj;

			// Equality uses op and name only; inputs and expression are not compared, so two
			// conditions on the same named field with the same op are equal.
			return op == tmpObj.op && EqualityUtil.eq(name, tmpObj.name);
		}

		@Override
		public OpKind getKind() {
			return OpKind.SELF_OP;
		}

		public int compareOp(Condition2 obj) {
			int ret;
			if ((ret = op.ordinal() - obj.op.ordinal()) != 0)
				return ret;

			// Orders by op ordinal first, then by field name through ComparabilityUtil.
			return ComparabilityUtil.compare(name, obj.name);
		}

		public final Object clone() throws CloneNotSupportedException {
			return deepCopy();
		}

		@Override
		public int compareTo(Object obj) {
			return compareOp((Condition2) obj);
		}
	}

	/**
	 * Adds a mutable parent link that subclasses include in equality and hashing; a null parent
	 * hashes to 0.
	 */
	public static abstract class ChainedCondition extends Conditions {

		protected Conditions parent;

		protected ChainedCondition() {
		}

		protected ChainedCondition(Conditions parent) {
			this.parent = parent;
		}

		public final void setParent(Conditions nparent) {
			this.parent = nparent;
		}

		public final Conditions getParent() {
			return parent;
		}

		@Override
		public int hashCode() {
			return parent == null ? 0 : parent.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof ChainedCondition))
				return false;

			ChainedCondition tmpObj = (ChainedCondition) obj;

			return EqualityUtil.eq(parent, tmpObj.parent);
		}

		@Override
		public Object clone() throws CloneNotSupportedException {
			return super.clone();
		}
	}

	/**
	 * Keeps a sorted list of UnaryOperation members under an optional parent; one constructor
	 * starts with two members and no parent, the other with a parent and one member.
	 */
	public static final class MultiOperation extends ChainedCondition implements Comparable {

		public final SortedList<UnaryOperation> conditions;

		MultiOperation(UnaryOperation operand, UnaryOperation nextOperand) {
			this.conditions = new SortedList<>(true, 3);
			this.conditions.add(operand);
			this.conditions.add(nextOperand);
		}

		MultiOperation(Conditions parent, UnaryOperation operand) {
			super(parent);
			this.conditions = new SortedList<>(true, 2);
			this.conditions.add(operand);
		}

		private MultiOperation(Conditions parent, SortedList<UnaryOperation> conditions) {
			super(parent);
			this.conditions = conditions;
		}

		@Override
		public OpKind getKind() {
			return OpKind.N_OP;
		}

		/**
		 * Returns whatever SortedList.add reports for the new member.
		 */
		public boolean addOperand(UnaryOperation nOperand) {
			return conditions.add(nOperand);
		}

		@Override
		public Conditions deepCopy() {
			SortedList<UnaryOperation> oldConditions = conditions;
			int size = oldConditions.size();
			// The copy gets room for one member more than the original holds, then each member is
			// copied with copyOperand and the parent with its own deepCopy.
			SortedList<UnaryOperation> newConditions = new SortedList<>(size + 1);

			for (int i = 0; i < size; i++) {
				newConditions.add(oldConditions.get(i).copyOperand());
			}

			return new MultiOperation(parent == null ? null : parent.deepCopy(), newConditions);
		}

		@Override
		public String toString() { // unsupports
			throw new IllegalStateException("[cCIOx1003]");
		}

		@Override
		public int hashCode() {
			return super.hashCode() + conditions.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof MultiOperation))
				return false;

			MultiOperation tmpObj = (MultiOperation) obj;

			return EqualityUtil.eq(parent, tmpObj.parent) && conditions.equals(tmpObj.conditions);
		}

		public int compareNested(MultiOperation obj) {
			int ret;
			// Orders by parent first, then by member count (2 members against 3 gives -1), then
			// member by member with compareOperand; 0 only when all of these match.
			if ((ret = OperatorConditions.compareValues(parent, obj.parent)) != 0)
				return ret;

			SortedList<UnaryOperation> oldConditions = conditions;
			SortedList<UnaryOperation> newConditions = obj.conditions;

			int size = oldConditions.size();
			if ((ret = size - newConditions.size()) != 0)
				return ret;

			for (int i = 0; i < size; i++) {
				if ((ret = oldConditions.get(i).compareOperand(newConditions.get(i))) != 0)
					return ret;
			}

			return 0;
		}

		public final Object clone() throws CloneNotSupportedException {
			return deepCopy();
		}

		@Override
		public int compareTo(Object obj) {
			return compareNested((MultiOperation) obj);
		}
	}

	/**
	 * Same shape as MultiOperation but for Condition2 members, compared with compareOp instead of
	 * compareOperand.
	 */
	public static final class MultiSelfOperation extends ChainedCondition implements Comparable {

		public final SortedList<Condition2> conditions;

		MultiSelfOperation(Conditions parent, Condition2 condition) {
			super(parent);
			this.conditions = new SortedList<>(true, 2);
			this.conditions.add(condition);
		}

		MultiSelfOperation(Condition2 operand, Condition2 nextOperand) {
			this.conditions = new SortedList<>(true, 3);
			this.conditions.add(operand);
			this.conditions.add(nextOperand);
		}

		private MultiSelfOperation(Conditions parent, SortedList<Condition2> conditions) {
			super(parent);
			this.conditions = conditions;
		}

		@Override
		public String toString() { // unsupports
			throw new IllegalStateException("[cCIOx1005]");
		}

		@Override
		public int hashCode() {
			return super.hashCode() + conditions.hashCode();
		}

		public boolean addItem(Condition2 nOperand) {
			return conditions.add(nOperand);
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof MultiSelfOperation))
				return false;

			MultiSelfOperation tmpObj = (MultiSelfOperation) obj;

			return EqualityUtil.eq(parent, tmpObj.parent) && conditions.equals(tmpObj.conditions);
		}

		@Override
		public OpKind getKind() {
			return OpKind.N_SELF_OP;
		}

		@Override
		public Conditions deepCopy() {
			SortedList<Condition2> oldConditions = conditions;
			int size = oldConditions.size();
			SortedList<Condition2> newConditions = new SortedList<>(size + 1);

			for (int i = 0; i < size; i++) {
				// Condition2.deepCopy returns the same instance, so the new list holds the
				// original members while the parent is copied.
				newConditions.add((Condition2) oldConditions.get(i).deepCopy());
			}

			return new MultiSelfOperation(parent == null ? null : parent.deepCopy(), newConditions);
		}

		public int compareStructure(MultiSelfOperation obj) {
			int ret;
			// Same order as compareNested: parent, then member count, then each member in list
			// order.
			if ((ret = OperatorConditions.compareValues(parent, obj.parent)) != 0)
				return ret;

			SortedList<Condition2> oldConditions = conditions;
			SortedList<Condition2> newConditions = obj.conditions;

			int size = oldConditions.size();
			if ((ret = size - newConditions.size()) != 0)
				return ret;

			for (int i = 0; i < size; i++) {
				if ((ret = oldConditions.get(i).compareOp(newConditions.get(i))) != 0)
					return ret;
			}

			return 0;
		}

		public final Object clone() throws CloneNotSupportedException {
			return deepCopy();
		}

		@Override
		public int compareTo(Object obj) {
			return compareStructure((MultiSelfOperation) obj);
		}
	}
}

/*
 * Keeps the state of a condition object: each column index holds a Condition2 node in versioned
 * ConditionSnapshots, while the inherited column setter and event marker hold the compared values
 * and which columns were touched. The typed setProperty overloads check the current operator
 * chosen by $If or IfSelf, ask the ReplacementPolicy in a dry run which old or new values it
 * needs, build the new top node and store it in the column's slot. $Or starts a new OR clause by
 * opening a new version of the conditions, column setter and marker together, and $ptr and $remove
 * select or drop one version in all three. Self-comparisons recorded by theProperty become nested
 * condition paths only lazily, when built is false and the marker or conditions are read or a
 * clause is closed. Equality, hashing and ordering extend the base versions with the condition
 * nodes, either for the selected clause or across all clauses.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.condition.ConditionObjImp;
import com.eltabex.eva.bean.condition.ConditionObjStoreInf;
import com.eltabex.eva.bean.condition.ConditionObjStoreUtil;
import com.eltabex.eva.bean.condition.ConditionOverwriteException;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerUtil;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.store.BeanStoreInfUtil;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.condition.IllegalConditionException;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.exception.EvaRuntimeException;
import com.eltabex.eva.mv.MVControl;
import com.eltabex.eva.sort.UnknownPropertyException;
import com.eltabex.eva.sort.imp.ComparatorAbstractFactory;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

@Obfuscate(Obfuscate.Reason.CGAPI)
public class ConditionStoreImp<T> extends BaseStore<T> implements ConditionObjStoreInf<T> {

    /**
     * Holds one array of condition nodes per OR clause; ptr() returns the array of the selected
     * version, indexed by column index.
     */
    protected final ConditionSnapshots conditions;
    /**
     * Shared by every setProperty call; its mode() after ConditionObjStoreUtil.addTo decides which
     * values must be supplied and whether the column setter is overwritten.
     */
    protected final ReplacementPolicy replacement;
    /**
     * Starts true, so a fresh store does no flush until theProperty, setProperty(Object), $Or or a
     * different marker clears it.
     */
    private boolean built = true;/* false until the pending self-comparisons are applied */
    /**
     * Is not reset after a setProperty call, so an $If operator applies to every following value
     * until it is changed or a new clause resets it to EQUAL.
     */
    private OP currentOp = OP.EQUAL;

    /**
     * Creates a nested condition object for a column and wires it into the store: the factory is
     * chosen by the column's type and the key annotation, the column's slot gets Condition2.EMPTY
     * so it carries no comparison of its own, the marker records the column, and the object is
     * placed in the column setter.
     */
    public static <T> ConditionObjImp createConditionObj(ConditionStoreImp<T> store, Column2<?> column2) {

	KeyedProperties keys = (KeyedProperties) store.$properties();

	ConditionFactory cf = ConditionFactoryUtil.getFactory(column2.getType(), keys.keyAnno());

	ConditionObjImp obj = (ConditionObjImp) cf.getInstance();

	int index = column2.getIndex();
	// The property index addresses the conditions array, while the store index addresses the
	// column setter.
	int vHash = column2.getStoreIndex();

	// mark the column with an empty condition
	store.conditions.ptr()[index] = Condition2.EMPTY;
	// put down the mark,
	MarkerUtil.modify(column2, store.marker, obj);

	// change condition object instance, in a no value-needed way
	store.columnSetter.setObj(vHash, obj);

	return obj;

    }

    @SuppressWarnings ( "unchecked" )
    private static <T> void addPath ( int startIndex, ConditionStoreImp<T> baseStore, Column2<?>[] columns, OP op ) {

	int endIndex = columns.length - 1;
	Column2<?> column = columns[startIndex];

	// A one-column path creates nothing.
	if ( startIndex == endIndex ) {
	    // on this case , you reach the end of data, namely, where the conditions must fall in
	    return;
	}

	Object o = BeanStoreInfUtil.getValue ( baseStore.$glimpseArrayInf(), column );

	ConditionObjImp condInstance = null;

	if ( o != null ) {

	    // A non-null value that is not a condition object is a plain value, which cannot be
	    // extended into a path.
	    if ( o instanceof ConditionObjImp == false ) {
		throw new IllegalConditionException ( "[cCICe1001]" );
	    }

	    condInstance = ( ConditionObjImp ) o;

	} else {
	    condInstance = createConditionObj ( baseStore, column );
	}
	// Recursing into the child's store makes each level's object live inside its parent.
	addPath ( startIndex + 1, ( ConditionStoreImp<T> ) condInstance.$getStore(), columns, op );

    }

    /**
     * Resets the marker entry for the column to its default state, before a column's path is
     * rebuilt or its value cleared.
     */
    public static <T> void applyDefaultMarker ( Column2<?> column, ConditionStoreImp<T> baseStore ) {
	MarkerUtil.modifyItDefault ( column, baseStore.marker );

    }

    /**
     * Applies the self-comparison operations held by the current conditions.
     */
    private void applyPendingOps () {
	Condition2[] ptrs = this.conditions.ptr ();
	final int n = ptrs.length;
	// Only SELF_OP and N_SELF_OP slots produce work; the value-operator kinds are skipped and any
	// other kind is rejected.
	for ( int i = 0; i < n; ++i ) {

	    Condition2 ptr = ptrs[i];
	    switch ( ptr.getKind () ) {
	    case SELF_OP:
		Condition2.SelfNode sNode = ( Condition2.SelfNode ) ptr;
		// The column's marker is reset to default before the nested path is created.
		applyDefaultMarker ( ( ( KeyedProperties ) objectCreator.properties () ).getAtIndex ( i ), this );
		addPath ( 0, this, sNode.column, sNode.value () );
		break;
	    case N_SELF_OP:
		Condition2.MultiSelfNode msNode = ( Condition2.MultiSelfNode ) ptr;
		applyDefaultMarker ( ( ( KeyedProperties ) objectCreator.properties () ).getAtIndex ( i ), this );
		// A column with several self-comparisons gets one path per node; paths that share a prefix
		// reuse the objects made by earlier ones.
		for ( Condition2.SelfNode sn : msNode.selfNodes ) {
		    addPath ( 0, this, sn.column, sn.value () );
		}
		break;
	    case COMMON_OP:
	    case LIKE_OP:
	    case ONE_OP:
	    case TWO_OP:
	    case N_OP:
		break;
	    default:
		throw new IllegalArgumentException ( "[" + "cCICe1002" + "]Illegal operation '" + ptr + "'" );
	    }
	}
    }

    /**
     * Runs the pending work once per clearing of built, and only when a selected conditions array
     * exists.
     */
    private void flushPendingOps () {
	if ( this.built == false && this.conditions.ptr () != null ) {
	    applyPendingOps ();
	    this.built = true;
	}
    }

    @Override
    public EventMarker<T> $getMarker () {
	// Flushing first makes the returned marker include the columns touched by pending
	// self-comparison paths.
	flushPendingOps ();
	return super.$getMarker ();
    }

    @Override
    public void $setMarker ( EventMarker<T> marker ) {
	// Setting the same marker, once unpacked, keeps built unchanged; a different marker makes the
	// pending work run again on the next read.
	if ( ( EventMarker ) MarkerUtil.unpack ( marker ) != this.marker ) {
	    this.built = false;
	}
	super.$setMarker ( marker );
    }

    /**
     * Flushes before switching so pending self-comparisons land in the clause that recorded them;
     * the conditions, column setter and marker then each open a new version, keeping their clause
     * counts equal.
     */
    private void startNewClause () {
	flushPendingOps ();
	currentOp = OP.EQUAL;
	conditions.newV ();
	ColumnSetterUtil.newVersion ( this.columnSetter );
	MarkerUtil.newV ( this.marker );
    }

    /**
     * Creates a store with fresh snapshots for the condition group and a default replacement
     * policy.
     */
    public ConditionStoreImp ( ConditionContext<T> context, ConditionGroup<T> conditionGroup ) {
	super ( context, MarkerFactoryUtil.getMarkerFactory ( ConditionObjStoreUtil.getMarkerFactory ( context ) ) );
	this.conditions = new ConditionSnapshots ( conditionGroup );
	this.replacement = new ReplacementPolicy ();
    }

    /**
     * Used by the copy methods; any column setter other than ArrayStore or marker other than
     * EventMarkerImp is rejected.
     */
    public ConditionStoreImp ( ConditionContext<T> context, ArrayInf<T> columnSetter, EventMarker<T> marker, ConditionSnapshots conditions,
	    ReplacementPolicy replacement ) {
	super ( context, columnSetter, marker );

	if ( ( columnSetter instanceof ArrayStore ) == false ) {
	    throw new IllegalArgumentException ( "[cCICe1003]" );
	}

	if ( ( marker instanceof EventMarkerImp ) == false ) {
	    throw new IllegalArgumentException ( "[cCICe1004]" );
	}

	this.conditions = conditions;
	this.replacement = replacement;
    }

    /**
     * Rejects the operators that need text or a composite; used by the numeric, char and Date
     * setters, which unlike the boolean setter still accept the ordering operators.
     */
    private void checkBooleanOperator () {
	OP currentOp = this.currentOp;

	if ( currentOp == OP.LIKE || currentOp == OP.NOT_LIKE || currentOp == OP.THAT ) {
	    throw new IllegalArgumentException ( "[" + "cCICe1005" + "]" + "OP " + currentOp + " cannot work with boolean type." );
	}

    }

    /**
     * When addTo returned anything other than an operator node, the column no longer holds a
     * single value, so its marker returns to default and its stored value is cleared. For an
     * operator node both replacement modes write the new value and fall through; NO_REPLACEMENT
     * keeps the old value.
     */
    private void applyValueUpdate ( Condition2 top, PropertyInfo propertyInfo, Object value ) {

	if ( top instanceof Condition2.OpNode == false ) {
	    applyDefaultMarker ( propertyInfo, this );
	    BeanStoreInfUtil.clearValue ( propertyInfo, this.columnSetter );
	    return;
	}

	switch ( this.replacement.mode () ) {
	case SAFE_REPLACEMENT:
	case UNSAFE_REPLACEMENT:
	    BeanStoreInfUtil.setValue ( this.columnSetter, propertyInfo, value );
	case NO_REPLACEMENT:
	    break;
	default:
	    throw new IllegalStateException ( "[" + "cCICe1006" + "]" );
	}

    }

    /**
     * Merges a new operator node with the column's current top node. The first addTo call without
     * holders only sets the policy's mode; the second call gets exactly the holders that mode asks
     * for: the new value, the old value from the column setter, or both. Returns null when the
     * mode asks for no value, and the caller then stores the bare operator node and writes the
     * value itself.
     */
    private Condition2 addValueCondition ( final int columnIndex, short cv, Condition2.OpNode andOp, Object value ) {

	final Condition2[] ptrs = this.conditions.ptr ();
	final Condition2 oldTop = ptrs[columnIndex];

	// dry run: lets the replacement policy decide which values are needed
	ConditionObjStoreUtil.addTo ( false, this.replacement, oldTop, andOp, null, null );

	Condition2 top;

	switch ( this.replacement.mode () ) {
	case NEW_VALUE_NEEDED: {

	    PropertyInfo propertyInfo = ( PropertyInfo ) ( $properties ().getAtIndex ( columnIndex ) );
	    ValueHolder newHolder = BeanStoreInfUtil.createHolder ( propertyInfo );
	    BeanStoreInfUtil.fillHolder ( newHolder, propertyInfo, value );

	    top = ConditionObjStoreUtil.addTo ( true, this.replacement, oldTop, andOp, null, newHolder );

	    applyValueUpdate ( top, propertyInfo, value );

	    break;
	}
	case OLD_VALUE_NEEDED: {
	    PropertyInfo propertyInfo = ( PropertyInfo ) ( $properties ().getAtIndex ( columnIndex ) );
	    ValueHolder oldHolder = BeanStoreInfUtil.createHolder ( propertyInfo );

	    // The old value is read before applyValueUpdate can overwrite it.
	    BeanStoreInfUtil.readHolder ( this.columnSetter, oldHolder, propertyInfo );

	    top = ConditionObjStoreUtil.addTo ( true, this.replacement, oldTop, andOp, oldHolder, null );

	    applyValueUpdate ( top, propertyInfo, value );

	    break;
	}
	case VALUE_NEEDED: {

	    PropertyInfo propertyInfo = ( PropertyInfo ) ( $properties ().getAtIndex ( columnIndex ) );

	    ValueHolder newHolder = BeanStoreInfUtil.createHolder ( propertyInfo );
	    BeanStoreInfUtil.fillHolder ( newHolder, propertyInfo, value );

	    ValueHolder oldHolder = BeanStoreInfUtil.createHolder ( propertyInfo );
	    BeanStoreInfUtil.readHolder ( this.columnSetter, oldHolder, propertyInfo );

	    top = ConditionObjStoreUtil.addTo ( true, this.replacement, oldTop, andOp, oldHolder, newHolder );

	    applyValueUpdate ( top, propertyInfo, value );

	    break;
	}

	// Any other mode yields null, which sends the caller down its plain-setter path.
	default:
	    top = null;
	    break;
	}

	return top;
    }

    /**
     * Runs after the new top is stored, so an UNSAFE_REPLACEMENT merge is already recorded when
     * the exception is thrown.
     */
    private void checkState () {
	if ( this.replacement.mode () == ReplacementMode.UNSAFE_REPLACEMENT ) {
	    throw new ConditionOverwriteException ( "[" + "cCICe1007" + "]" );
	}
    }

    @Override
    public void setProperty ( int columnHash, short columnId, boolean b ) {

	OP op = this.currentOp;

	if ( op != OP.EQUAL && op != OP.NOT_EQUAL ) {
	    throw new IllegalArgumentException ( "[" + "cCICe1008" + "]" + "OP " + op + " cannot work with boolean type." );
	}

	final Condition2.OpNode andOp = ConditionNodes.operatorNode ( op );

	Condition2 top = this.addValueCondition ( columnHash, columnId, andOp, Boolean.valueOf ( b ) );

	// A null top means the policy needed no holder, so the operator alone becomes the column's
	// condition and the base class stores the value.
	if ( top == null ) {
	    top = andOp;
	    super.setProperty ( columnHash, columnId, b );
	}
	// columnHash serves as the index into the selected clause's conditions array.
	this.conditions.ptr ()[columnHash] = top;

	checkState ();
    }

    @Override
    public void setProperty ( int columnHash, short columnId, byte value ) {

	this.checkBooleanOperator ();

	final Condition2.OpNode andOp = ConditionNodes.operatorNode ( this.currentOp );

	Condition2 top = this.addValueCondition ( columnHash, columnId, andOp, Byte.valueOf ( value ) );

	if ( top == null ) {
	    top = andOp;
	    super.setProperty ( columnHash, columnId, value );
	}
	this.conditions.ptr ()[columnHash] = top;

	checkState ();
    }

    @Override
    public void setProperty ( int columnHash, short columnId, char value ) {

	this.checkBooleanOperator ();

	final Condition2.OpNode andOp = ConditionNodes.operatorNode ( this.currentOp );

	Condition2 top = this.addValueCondition ( columnHash, columnId, andOp, Character.valueOf ( value ) );

	if ( top == null ) {
	    top = andOp;
	    super.setProperty ( columnHash, columnId, value );
	}
	this.conditions.ptr ()[columnHash] = top;

	checkState ();
    }

    @Override
    public void setProperty ( int columnHash, short columnId, short value ) {

	this.checkBooleanOperator ();

	final Condition2.OpNode andOp = ConditionNodes.operatorNode ( this.currentOp );

	Condition2 top = this.addValueCondition ( columnHash, columnId, andOp, Short.valueOf ( value ) );

	if ( top == null ) {
	    top = andOp;
	    super.setProperty ( columnHash, columnId, value );
	}
	this.conditions.ptr ()[columnHash] = top;

	checkState ();
    }

    @Override
    public void setProperty ( int columnHash, short columnId, int value ) {

	this.checkBooleanOperator ();

	final Condition2.OpNode andOp = ConditionNodes.operatorNode ( this.currentOp );

	Condition2 top = this.addValueCondition ( columnHash, columnId, andOp, Integer.valueOf ( value ) );

	if ( top == null ) {
	    top = andOp;
	    super.setProperty ( columnHash, columnId, value );
	}
	this.conditions.ptr ()[columnHash] = top;

	checkState ();
    }

    @Override
    public void setProperty ( int columnHash, short columnId, long value ) {
	this.checkBooleanOperator ();

	final Condition2.OpNode andOp = ConditionNodes.operatorNode ( this.currentOp );

	Condition2 top = this.addValueCondition ( columnHash, columnId, andOp, Long.valueOf ( value ) );

	if ( top == null ) {
	    top = andOp;
	    super.setProperty ( columnHash, columnId, value );
	}
	this.conditions.ptr ()[columnHash] = top;

	checkState ();
    }

    @Override
    public void setProperty ( int columnHash, short columnId, float value ) {

	this.checkBooleanOperator ();

	final Condition2.OpNode andOp = ConditionNodes.operatorNode ( this.currentOp );

	Condition2 top = this.addValueCondition ( columnHash, columnId, andOp, Float.valueOf ( value ) );

	if ( top == null ) {
	    top = andOp;
	    super.setProperty ( columnHash, columnId, value );
	}
	this.conditions.ptr ()[columnHash] = top;

	checkState ();
    }

    @Override
    public void setProperty ( int columnHash, short columnId, double value ) {

	this.checkBooleanOperator ();

	final Condition2.OpNode andOp = ConditionNodes.operatorNode ( this.currentOp );

	Condition2 top = this.addValueCondition ( columnHash, columnId, andOp, Double.valueOf ( value ) );

	if ( top == null ) {
	    top = andOp;
	    super.setProperty ( columnHash, columnId, value );
	}
	this.conditions.ptr ()[columnHash] = top;

	checkState ();
    }

    @Override
    public void setProperty ( int columnHash, short columnId, String value ) {

	OP op = this.currentOp;

	if ( op == OP.THAT ) {
	    throw new IllegalArgumentException ( "[" + "cCICe1009" + "]" + "OP " + op + " cannot work with String type." );
	}

	final Condition2.OpNode andOp = ConditionNodes.operatorNode ( op );

	Condition2 top = this.addValueCondition ( columnHash, columnId, andOp, value );

	if ( top == null ) {
	    top = andOp;
	    super.setProperty ( columnHash, columnId, value );
	}
	this.conditions.ptr ()[columnHash] = top;

	checkState ();
    }

    @Override
    public void setProperty ( int columnHash, short columnId, byte[] value ) {

	OP op = this.currentOp;

	if ( op != OP.EQUAL && op != OP.NOT_EQUAL ) {
	    throw new IllegalArgumentException ( "[" + "cCICe1010" + "]" + "OP " + op + " cannot work with byte array type." );
	}

	final Condition2.OpNode andOp = ConditionNodes.operatorNode ( op );

	Condition2 top = this.addValueCondition ( columnHash, columnId, andOp, value );

	if ( top == null ) {
	    top = andOp;
	    super.setProperty ( columnHash, columnId, value );
	}
	this.conditions.ptr ()[columnHash] = top;

	checkState ();
    }

    @Override
    public void setProperty ( int columnHash, short columnId, Date value ) {

	this.checkBooleanOperator ();

	OP op = this.currentOp;

	final Condition2.OpNode andOp = ConditionNodes.operatorNode ( op );

	Condition2 top = this.addValueCondition ( columnHash, columnId, andOp, value );

	if ( top == null ) {
	    top = andOp;
	    super.setProperty ( columnHash, columnId, value );
	}
	this.conditions.ptr ()[columnHash] = top;

	checkState ();
    }

    /**
     * Checks an operator against a property's declared type: ordering operators need a Comparable
     * type, LIKE and NOT_LIKE need exactly String, and THAT needs a composite property; other
     * operators pass. For example GREATER on a property of type Object fails, since Object is not
     * assignable to Comparable.
     */
    protected static void checkOpForType ( OP op, PropertyInfo propertyInfo ) {
	if ( op == OP.GREATER || op == OP.LESS || op == OP.GREATER_OR_EQUAL || op == OP.LESS_OR_EQUAL ) {
	    if ( Comparable.class.isAssignableFrom ( propertyInfo.getType () ) == false ) {
		throw new IllegalArgumentException ( "[" + "cCICe1011" + "]" + "OP " + op + " cannot work with " + propertyInfo.getType () + " type." );
	    }
	} else if ( op == OP.LIKE || op == OP.NOT_LIKE ) {
	    if ( propertyInfo.getType () != String.class ) {
		throw new IllegalArgumentException ( "[" + "cCICe1012" + "]" + "OP " + op + " cannot work with " + propertyInfo.getType () + " type." );
	    }
	} else if ( op == OP.THAT ) {
	    if ( propertyInfo.isComposite () == false ) {
		throw new IllegalArgumentException ( "[" + "cCICe1013" + "]" + "OP " + op + " cannot work with " + propertyInfo.getType () + " type." );
	    }
	}
    }

    @SuppressWarnings ( "unchecked" )
    @Override
    public void setProperty ( int columnHash, short columnId, Object value ) {

	this.built = false;
	PropertyInfo propertyInfo = ( PropertyInfo ) objectCreator.initializer ().getProperties ().getAtIndex ( columnHash );
	checkOpForType ( currentOp, propertyInfo );

	final Condition2.OpNode andOp = ConditionNodes.operatorNode ( this.currentOp );

	Condition2 top = this.addValueCondition ( columnHash, columnId, andOp, value );

	if ( top == null ) {
	    top = andOp;
	    super.setProperty ( columnHash, columnId, value );
	}
	this.conditions.ptr ()[columnHash] = top;

	checkState ();
    }

    @Override
    public ConditionSnapshots $getConditions () {
	// Flushes first so the nested paths of pending self-comparisons are in place when the
	// snapshots are read.
	flushPendingOps ();
	return this.conditions;
    }

    @Override
    public T $If ( T self, OP operatorName ) {
	this.currentOp = operatorName;
	return self;
    }

    @Override
    public T $This ( T self ) {
	return self;
    }

    @Override
    public T $Or ( T self ) {
	startNewClause ();
	// built is cleared after startNewClause so self-comparisons in the new clause are applied on
	// the next read.
	this.built = false;
	return self;
    }

    @SuppressWarnings ( "unchecked" )
    @Override
    public T $shallowCopy () {

	ArrayInf<T> myColumnSetterIf = this.columnSetter.$shallowCopy ();

	Object instance = ( ( InstanceGenerator ) objectCreator.generator () )
		.getInstance (

	new ConditionStoreImp ( ( ConditionContext ) objectCreator, myColumnSetterIf, this.marker.$getFactory ().getInstance ( false, this.columnSetter, myColumnSetterIf ),
		this.conditions.copy (), new ReplacementPolicy ( this.replacement.mode () )

	) );

	this.columnSetter.$shallowCopy ( myColumnSetterIf );

	return (T) instance;

    }

    @SuppressWarnings ( "unchecked" )
    @Override
    public T $deepCopy () {
	ArrayInf<T> myColumnSetterIf = this.columnSetter.$deepCopy ();

	T ret = (T) ( ( InstanceGenerator ) objectCreator.generator () )
		.getInstance (
		new ConditionStoreImp ( ( ConditionContext ) objectCreator, myColumnSetterIf, this.marker.$getFactory ().getInstance ( false, this.columnSetter, myColumnSetterIf ),
			this.conditions.copy (), new ReplacementPolicy ( this.replacement.mode () )
		) );

	this.columnSetter.$deepCopy ( myColumnSetterIf );

	MarkerUtil.shallowSetMarker ( ret );

	return ret;
    }

    /**
     * Ordering is held either as property names or as a comparator; each orderBy overload clears
     * the other one.
     */
    private String[] orderProperties;
    private ComparatorSpec<T> orderComparator;

    @Override
    public T orderBy ( T self, String... properties ) {
	this.orderComparator = null;
	this.orderProperties = properties;
	return self;
    }

    @Override
    public T orderBy ( T self, ComparatorSpec<T> comparator ) {
	this.orderProperties = null;
	this.orderComparator = comparator;
	return self;
    }

    @SuppressWarnings ( "unchecked" )
    @Override
    public ComparatorSpec<T> $orderBy () {

	if ( orderComparator == null && this.orderProperties != null && this.orderProperties.length > 0 ) {

	    ComparatorProperties cps = ( ComparatorProperties ) $properties ();

	    ComparatorFactory factory = ComparatorAbstractFactory.getCachedComparatorFactory ( $properties ().getType (), cps.keyAnno () );
	    try {
		orderComparator = ( ComparatorSpec<T> ) factory.create ( orderProperties );
	    } catch ( UnknownPropertyException e ) {
		throw new EvaRuntimeException ( "[cCICe1014]" + e.getMessage (), e );
	    }
	}

	return this.orderComparator;
    }

    @Override
    public String[] $orderByProperties () {
	if ( this.orderProperties != null ) {
	    return this.orderProperties;
	}
	if ( this.orderComparator != null ) {
	    return this.orderComparator.getProperties ();
	}
	return GeneratorUtil.EMPTY_STR_ARR;
    }

    @Override
    public T IfSelf ( T self, OP operatorName ) {
	currentOp = operatorName;
	return self;
    }

    @Override
    public T theProperty ( T self, String propertyName, String anotherPropertyName ) {
	// built is cleared before any check, so even a rejected call leaves pending work for the next
	// read.
	this.built = false;

	if ( currentOp == OP.THAT ) {
	    throw new IllegalArgumentException ( "[" + "cCICe1015" + "]" + "OP " + currentOp + " cannot work with self-comparison." );
	}
	try {
	    PropertyInfo propertyInfo = ( PropertyInfo ) objectCreator.properties ().getByName ( propertyName );
	    PropertyInfo anotherPropertyInfo = ( PropertyInfo ) objectCreator.properties ()
		    .getByName ( anotherPropertyName );

	    String leftName;

	    if ( propertyInfo == null ) {
		if ( anotherPropertyInfo == null ) {
		    // Reached only when neither name resolves; the message names just the first.
		    throw new UnknownPropertyException ( "[" + "cCICe1016" + "]" + "unknown or indirect property '" + propertyName + "'" );
		} else {
		    propertyInfo = anotherPropertyInfo;
		    leftName = propertyName;
		}
	    } else {
		if ( anotherPropertyInfo == null ) {
		    leftName = anotherPropertyName;
		} else {
		    if ( propertyInfo.getIndex () - anotherPropertyInfo.getIndex () >= 0 ) {
			propertyInfo = anotherPropertyInfo;
			leftName = propertyName;
		    } else {
			leftName = anotherPropertyName;
		    }
		}
	    }

	    ComparatorProperties cps = ( ComparatorProperties ) $properties ();

	    ComparatorFactory factory = ComparatorAbstractFactory.getCachedComparatorFactory ( objectCreator.type (), cps.keyAnno () );

	    Condition2.SelfNode selfNode = ConditionNodes.selfNode ( currentOp, factory.getComparator ( leftName ) );

	    final int columnIndex = propertyInfo.getIndex ();

	    Condition2[] ptrs = this.conditions.ptr ();
	    final Condition2 oldTop = ptrs[columnIndex];

	    // This addTo form takes no holders, so no value is read or written for a self-comparison;
	    // the nested path is created later by applyPendingOps.
	    Condition2 top = ConditionObjStoreUtil.addTo ( this.replacement, oldTop, selfNode );

	    ptrs[columnIndex] = top;

	} catch ( UnknownPropertyException e ) {
	    throw new EvaRuntimeException ( "[cCICe1017]" + e.getMessage (), e );
	}

	return self;

    }

    @Override
    public int $andClauses () {
	// Each clause is one version, so this counts the OR-ed clauses.
	return this.conditions.vSize ();
    }

    @Override
    public void $ptr ( int ptr ) {
	// Selects the same version in all three versioned parts so they stay aligned.
	this.conditions.ptrV ( ptr );
	( ( MVControl ) this.columnSetter ).ptrV ( ptr );
	( ( MVControl ) this.marker ).ptrV ( ptr );
    }

    @Override
    public void $remove ( int ptr ) {
	// Removes the version from all three parts so their indices stay aligned.
	this.conditions.removeV ( ptr );
	( ( MVControl ) this.columnSetter ).removeV ( ptr );
	( ( MVControl ) this.marker ).removeV ( ptr );
    }

    @Override
    public int valueHashCode () {
	int ret = super.valueHashCode ();
	Condition2[] cs = this.conditions.ptr ();
	final int n = cs.length;
	for ( int i = 0; i < n; ++i ) {
	    ret += ( 1 + cs[i].hashCode () ) * ( i + 1 );
	}
	return ret;
    }

    @Override
    public int $strictlyHashcode () {
	int ret = super.$strictlyHashcode ();
	List<Condition2[]> csArr = this.conditions.allV ();
	final int n = csArr.size ();
	for ( int i = 0; i < n; ++i ) {
	    for ( Condition2 c : csArr.get ( i ) ) {
		ret += c.hashCode ();
	    }
	}
	return ret;
    }

    @SuppressWarnings ( "rawtypes" )
    @Override
    public boolean valueEquals ( Object o ) {

	boolean p = super.valueEquals ( o );
	if ( p == false ) {
	    return p;
	}

	ConditionStoreImp c;
	if ( o instanceof ConditionObjImp ) {
	    ConditionObjImp condObj = ( ConditionObjImp ) o;
	    ConditionStoreBase cs = condObj.$glimpseStore ();
	    if ( cs instanceof ConditionStoreImp == false ) {
		return false;
	    }
	    c = ( ConditionStoreImp ) cs;
	} else if ( o instanceof ConditionStoreImp ) {
	    c = ( ConditionStoreImp ) o;
	} else {
	    return false;
	}

	return Arrays.equals ( this.conditions.ptr (), c.conditions.ptr () );
    }

    @SuppressWarnings ( "rawtypes" )
    @Override
    public boolean $strictlyEquals ( Object o ) {

	boolean ret = super.$strictlyEquals ( o );

	if ( ret == false ) {
	    return ret;
	}

	ConditionStoreImp c;
	if ( o instanceof ConditionObjImp ) {
	    ConditionObjImp condObj = ( ConditionObjImp ) o;
	    ConditionStoreBase cs = condObj.$glimpseStore ();
	    if ( cs instanceof ConditionStoreImp == false ) {
		return false;
	    }
	    c = ( ConditionStoreImp ) cs;
	} else if ( o instanceof ConditionStoreImp ) {
	    c = ( ConditionStoreImp ) o;
	} else {
	    return false;
	}

	List<Condition2[]> csArr1 = null;
	List<Condition2[]> csArr2 = null;
	if ( o instanceof ConditionObjImp ) {
	    csArr1 = this.conditions.allV ();
	    csArr2 = c.conditions.allV ();
	} else {
	    csArr1 = this.conditions.allV ();
	    csArr2 = c.conditions.allV ();
	}
	int n0 = csArr1.size ();
	if ( n0 != csArr2.size () ) {
	    return false;
	}
	for ( int i = 0; i < n0; ++i ) {
	    if ( Arrays.equals ( csArr1.get ( i ), csArr2.get ( i ) ) == false ) {
		return false;
	    }
	}
	return true;
    }

    @SuppressWarnings ( { "rawtypes", "unchecked" } )
    @Override
    public int valueCompareTo ( Object o ) {

	int c = super.valueCompareTo ( o );
	if ( c != 0 ) {
	    return c;
	}

	WithKeyProperties keyedProperties = ( WithKeyProperties ) objectCreator.properties ();
	int[] keys = keyedProperties.getComparsionSeqs ().getKeys ();
	int n = keys.length;
	Condition2[] cs1 = this.conditions.ptr ();
	Condition2[] cs2 = null;
	if ( o instanceof ConditionObjImp ) {
	    cs2 = ( ( ConditionStoreImp ) ( ( ConditionObjImp ) o ).$glimpseStore () ).conditions.ptr ();
	} else {
	    cs2 = ( ( ConditionStoreImp ) o ).conditions.ptr ();
	}
	for ( int i = 0; i < n; ++i ) {
	    int p = keys[i];
	    int ret = ConditionNodes.compareNodes ( cs1[p], cs2[p] );
	    if ( ret != 0 ) {
		return ret;
	    }
	}
	return 0;
    }

    @SuppressWarnings ( "rawtypes" )
    @Override
    public int $strictlyCompareTo ( Object o ) {

	int c = super.$strictlyCompareTo ( o );
	if ( c != 0 ) {
	    return c;
	}
	int n = objectCreator.properties ().size ();

	List<Condition2[]> cs1 = this.conditions.allV ();
	List<Condition2[]> cs2 = null;
	if ( o instanceof ConditionObjImp ) {
	    cs2 = ( ( ConditionStoreImp ) ( ( ConditionObjImp ) o ).$glimpseStore () ).conditions.allV ();
	} else {
	    cs2 = ( ( ConditionStoreImp ) o ).conditions.allV ();
	}
	int n1 = cs1.size ();
	int n2 = cs2.size ();
	if ( n1 > n2 ) {
	    return 1;
	} else if ( n1 < n2 ) {
	    return -1;
	} else {
	    for ( int i = 0; i < n1; ++i ) {
		Condition2[] cArr1 = cs1.get ( i );
		Condition2[] cArr2 = cs2.get ( i );
		for ( int j = 0; j < n; ++j ) {
		    int ret = ConditionNodes.compareNodes ( cArr1[j], cArr2[j] );
		    if ( ret != 0 ) {
			return ret;
		    }
		}
	    }
	    return 0;
	}
    }

}

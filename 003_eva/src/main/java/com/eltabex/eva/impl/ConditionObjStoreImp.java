/*
 * Records query conditions for a generated bean: each typed setter validates the current operator,
 * combines an operator term with the property's existing condition in the current or-clause, and
 * depending on the replace mode either stores the value directly or lets the combined condition
 * decide. `$If` and `IfSelf` set the operator, `$Or` opens a new clause by adding a version to the
 * condition history, value store and marker together, and `$ptr` and `$remove` move or drop that
 * version in all three. Self-comparisons from `theProperty` and `setObject` clear
 * `conditionsSynced`, and `syncIfNeeded` then rebuilds sub-conditions and default markers before
 * the marker or conditions are read. Hashing, equality and ordering add the condition arrays to
 * the checks of the superclass.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.condition.ConditionObjImp;
import com.eltabex.eva.bean.condition.ConditionObjStoreInf;
import com.eltabex.eva.bean.condition.ConditionObjStoreUtil;
import com.eltabex.eva.bean.condition.ConditionOverwriteException;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerUtil;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.condition.IllegalConditionException;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.exception.EvaRuntimeException;
import com.eltabex.eva.mv.MVControl;
import com.eltabex.eva.sort.UnknownPropertyException;
import com.eltabex.eva.sort.imp.ComparatorAbstractFactory;
import com.eltabex.eva.impl.Conditions.OpTerm;
import com.eltabex.eva.impl.Conditions.MultiSelfOperation;
import com.eltabex.eva.impl.Conditions.Condition2;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Store behind a generated condition bean. Besides the values and the marker it records the condition set on each
 * property, one condition array per or-clause.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public class ConditionObjStoreImp<T> extends MarkedStore<T> implements ConditionObjStoreInf<T> {
    /**
     * Condition arrays, one per or-clause; `ptr()` gives the current clause's array, indexed like
     * the bean's properties, and every setter overwrites its slot there.
     */
    protected final  ConditionHistory conditions;
    /**
     * Mode shared with `ConditionObjStoreUtil.addTo`, which sets it while combining conditions;
     * `addCondition` and `applyValue` branch on it and `checkState` throws on
     * `UNSAFE_REPLACEMENT`. Copies get their own holder started with the same mode.
     */
    protected final ModeHolder overwriteState;
    /**
     * Cleared by `setObject`, `theProperty`, `$Or` and a change of marker; `syncIfNeeded` then
     * runs `applyOperations` once and sets it back. A new store starts synced.
     */
    private boolean conditionsSynced = true;
    /**
     * The operator applied by the following setter calls. Reset to {@code OP.EQUAL} by {@code $Or}.
     */
    private OP op = OP.EQUAL;
    /**
     * Sort properties set by {@code orderBy(T, String...)}.
     */
    private String[] orderProperties;
    /**
     * Sort comparator set by {@code orderBy(T, ComparatorDescriptor)}.
     */
    private ComparatorDescriptor<T> comparator;

    
    /**
     * Creates a condition object for the nested property {@code element} and stores it in {@code condition}.
     * 
     * @return the installed sub-condition object
     */
    public static <T> ConditionObjImp newSubCondition(ConditionObjStoreImp<T> condition, TypedProperty<?> element) {
        // The cast requires keyed properties; their key annotation is passed on so the
        // sub-condition bean is generated with the same key annotation as its parent.
        KeyedProperties props = (KeyedProperties) condition.$properties();
        Class keyAnno = props.keyAnno();
        // The getter is cached per element type and key annotation, but each `getInstance` call
        // builds a new condition bean with its own store.
        ConditionGetter getter =
              ConditionProxyFactory.forType(element.getType(), keyAnno);
        ConditionObjImp sub = (ConditionObjImp) getter.getInstance();
        int subIdx = element.size2();
        int storeIdx = element.capacity();
        // The condition array is indexed by size2(), the value store by capacity().
        condition.conditions.ptr()[subIdx] = Conditions.scopeQueryCopy;
        // The parent's marker is updated for the property before the sub-condition object is
        // placed in the value store.
        MarkerUtil.modify(element, condition.marker, sub);
        condition.store.setObj(storeIdx, sub);
        return sub;
    }

    /**
     * Walks the property path from {@code level}, creating missing sub-conditions on the way.
     */
    private static <T> void applySubChain(int level, ConditionObjStoreImp<T> cond, TypedProperty <?>[] array, OP lastOp) {
        // Recursion stops one element before the end, so only the path's leading properties get
        // sub-conditions. Example: for path a.b.c (length 3) level 0 ensures a sub-condition for
        // a, level 1 one for b inside a's store, and level 2 returns.
        int size = array.length;
        TypedProperty<?> element = array[level];
        if (level == size - 1) {
            return;
        }
        // do we have a sub-condition?
        Object val = TypedArrayOps.readValue(cond.$glimpseArrayInf(), element);
        ConditionObjImp sub;
        if (val != null) {
            if (val instanceof ConditionObjImp) {
                sub = (ConditionObjImp) val;
            } else {
                throw new IllegalConditionException("[cCICe1001]");
            }
        } else {
            sub = newSubCondition(cond, element);
        }
        // Continues in the sub-condition's own store, so each path level lives one bean deeper.
        applySubChain(level + 1, (ConditionObjStoreImp) sub.$getStore(), array, lastOp);
    }

    /**
     * Applies `MarkerUtil.modifyItDefault` for this property to the given store's marker; used
     * both when syncing self-conditions and when a combined condition replaces a value.
     */
    public static <T> void applyDefaultMarker(TypedProperty<?> element, ConditionObjStoreImp<T> cond) {
        MarkerUtil.modifyItDefault(element, cond.marker);
    }

    /**
     * Rebuilds what self-conditions need in the current clause: for each property holding a single
     * (`SELF_OP`) or multiple (`N_SELF_OP`) self-condition it sets the default marker at that
     * index and creates the sub-conditions along each compared path. Plain operator kinds need
     * nothing, and an unknown kind throws `IllegalArgumentException`.
     */
    private void applyOperations() {
        // re-evaluate.
        Conditions[] logical = conditions.ptr();
        int length = logical.length;
        for (int i = 0; i < length; i++) {
            Conditions op = logical[i];
            switch (op.getKind()) {
                case SELF_OP:
                    applyDefaultMarker(((KeyedProperties)mixin.getTypedProperties()).getAtIndex(i), this);
                    Condition2 self = (Condition2) op;
                    // `inputs` is the property path the self-condition compares against, walked
                    // from the root store.
                    applySubChain(0, this, self.inputs, self.getOp());
                    break;
                case N_SELF_OP:
                    applyDefaultMarker(((KeyedProperties)mixin.getTypedProperties()).getAtIndex(i), this);
                    for (Condition2 s : ((MultiSelfOperation) op).conditions) {
                        applySubChain(0, this, s.inputs, s.getOp());
                    }
                    break;
                case COMMON_OP:
                case LIKE_OP:
                case ONE_OP:
                case TWO_OP:
                case N_OP:
                    break;
                default:
                    throw new IllegalArgumentException(new StringBuilder("[cCICe1002]Illegal operation '").append(op)
                          .append("'").toString());
            }
        }
    }

    private void syncIfNeeded() {
        // A null current array means there is no clause to rebuild, and the flag then stays
        // cleared until one exists.
        if (!conditionsSynced && conditions.ptr() != null) {
            applyOperations();
            conditionsSynced =  true;
        }
    }

    /**
     * Starts a new or-clause.
     */
    private void resetAfterOr() {
        // Syncing first finishes the closing clause before the version moves on. Conditions, store
        // and marker then each gain a version together, so the same index in `$ptr` and `$remove`
        // addresses the same clause in all three.
        syncIfNeeded();
        op = OP.EQUAL;
        conditions.newV();
        StoreUtils.newVersion(store);
        MarkerUtil.newV(marker);
    }

    @Override
    public EventMarker<T> $getMarker() {
        // Reading the marker forces pending self-conditions to be applied, so callers see their
        // markers.
        syncIfNeeded();
        return super.$getMarker();
    }

    @Override
    public void $setMarker(EventMarker<T> marker) {
        // another marker needs the self-conditions applied again
        if (((EventMarker<T>) MarkerUtil.unpack(marker)) != super.marker) {
            conditionsSynced = false;
        }
        super.$setMarker(marker);
    }


    public ConditionObjStoreImp(GeneratorWrapper<T> generated, ConditionProvider<T> conditionsInitializer) {
        // New condition store: the marker factory comes from `ConditionObjStoreUtil` for the
        // generated type, and the history is seeded from the provider, which hands out a fresh
        // copy of its initial array.
        super(generated, MarkerFactoryWrapper.wrap(ConditionObjStoreUtil.getMarkerFactory(generated)));
        conditions = new ConditionHistory(conditionsInitializer);
        overwriteState = new ModeHolder();
    }

    /**
     * Used by the copy methods. The history and mode holder are used as given, and the store and
     * marker must support the versioning that `$Or` and `$ptr` depend on.
     */
    public ConditionObjStoreImp(GeneratorWrapper<T> generated, ArrayInf<T> store, EventMarker<T> marker,
          ConditionHistory logicalOperation, ModeHolder overwriteState) {
        super(generated, store, marker);
        if (!(store instanceof VersionedStore)) {
            throw new IllegalArgumentException("[cCICe1003]");
        }
        if (!(marker instanceof CompositeMarker)) {
            throw new IllegalArgumentException("[cCICe1004]");
        }
        conditions = logicalOperation;
        this.overwriteState = overwriteState;
    }

    
    /**
     * Rejects the operators {@code LIKE}, {@code NOT_LIKE} and {@code THAT}.
     */
    private void checkBooleanOp() {
        // Used by the numeric, char and date setters: they accept equality and ordering operators
        // but not `LIKE`, `NOT_LIKE` or `THAT`.
        OP temp = op;
        if (temp == OP.LIKE || temp == OP.NOT_LIKE || temp == OP.THAT) {
            throw new IllegalArgumentException(new StringBuilder("[cCICe1005]OP ").append(temp).append(
                  " cannot work with boolean type.").toString());
        }
    }
    
    /**
     * When combining still yields a plain operator term, the value is written to the store only in
     * the two replacement modes; `NO_REPLACEMENT` keeps the old value and any other mode throws.
     * Any other combined condition resets the property's value and gives it the default marker.
     */
    private void applyValue(Conditions cond, PropertyInfo<?> i, Object val){
        if(cond instanceof OpTerm){
            switch(overwriteState.getMode()){
                case NO_REPLACEMENT:
                    break;
                case SAFE_REPLACEMENT:
                case UNSAFE_REPLACEMENT:
                    TypedArrayOps.writeValue(store, i, val);
                    break;
                default:
                    throw new IllegalStateException("[cCICe1006]");
            }
        }else{
            applyDefaultMarker(i, this);
            TypedArrayOps.resetValue(i, store);
        }
    }

    /**
     * Combines the operator term {@code cop} with the current condition of the property at {@code index}, according
     * to the replace mode.
     * 
     * @return the combined condition, or null if the mode needs no values and the caller stores the value itself.
     */
    private Conditions addCondition(int index, short id, OpTerm cop, Object val) {
        // The first `addTo` call passes no values; the switch then reads the mode it leaves
        // behind. Modes needing values rerun `addTo` with holders built from the new value, the
        // stored value or both. Any other mode returns null, telling the setter to store the value
        // itself and record `cop` alone.
        Conditions old = conditions.ptr()[index];
        ConditionObjStoreUtil.addTo(false, overwriteState, old, cop, null, null);
        Conditions ret;
        switch (overwriteState.getMode()) {
            case NEW_VALUE_NEEDED:{
                PropertyInfo<?> info = (PropertyInfo<?>) $properties().getAtIndex(index);
                // A separate holder carries the new value, so the store is not touched before
                // `applyValue` decides.
                ComparableArrayInf newV = TypedArrayOps.createSortHolder(info);
                TypedArrayOps.writeValue(newV, info, val);
                ret = ConditionObjStoreUtil.addTo(true, overwriteState, old, cop, null, newV);
                applyValue(ret, info, val);
                break;
            }case OLD_VALUE_NEEDED:{
                PropertyInfo<?> info = (PropertyInfo<?>) $properties().getAtIndex(index);
                ComparableArrayInf oldV = TypedArrayOps.createSortHolder(info);
                // The stored value is copied out before `applyValue` may overwrite it in the
                // store.
                TypedArrayOps.copyValue(store, oldV, info);
                ret = ConditionObjStoreUtil.addTo(true, overwriteState, old, cop, oldV, null);
                applyValue(ret, info, val);
                break;
            }case VALUE_NEEDED:{
                PropertyInfo<?> info = (PropertyInfo<?>) $properties().getAtIndex(index);
                ComparableArrayInf newV = TypedArrayOps.createSortHolder(info);
                TypedArrayOps.writeValue(newV, info, val);
                ComparableArrayInf oldV = TypedArrayOps.createSortHolder(info);
                // Both holders are built before `applyValue`, so the old copy still reflects the
                // store before this setter.
                TypedArrayOps.copyValue(store, oldV, info);
                ret = ConditionObjStoreUtil.addTo(true, overwriteState, old, cop, oldV, newV);
                applyValue(ret, info, val);
                break;
            }default:
                ret = null;
                break;
        }
        return ret;
    }

    private void checkState() {
        // Called after the slot is written, so the new condition is already recorded when the
        // overwrite exception reaches the caller.
        if (overwriteState.getMode() == ReplaceState.UNSAFE_REPLACEMENT) {
            throw new ConditionOverwriteException("[cCICe1007]");
        }
    }

    /**
     * All typed setters follow one pattern: check the operator for the type, build the operator
     * term, combine it, store the value through the superclass only when combining returns null,
     * record the condition, then `checkState`. Booleans accept only `EQUAL` and `NOT_EQUAL`.
     */
    @Override
    public void setBoolean(int index, short id, boolean v) {
        //only '==' and '!=' operations are available
        OP temp = op;
        if (temp != OP.EQUAL && temp != OP.NOT_EQUAL) {
            throw new IllegalArgumentException(new StringBuilder("[cCICe1008]OP ").append(temp).append(
                  " cannot work with boolean type.").toString());
        }
        OpTerm cop = OperatorConditions.operatorCondition(temp);
        Conditions newCond = addCondition(index, id,cop, v);
        if(newCond == null){
            newCond = cop;
            super.setBoolean(index, id, v);
        }
        // Recorded in the current or-clause, overwriting the property's previous condition there.
        conditions.ptr()[index] = newCond;
        checkState();
    }

    @Override
    public void setByte(int index, short id, byte v) {
        // Ordering operators pass this check; whether the type can be ordered is not checked here.
        checkBooleanOp();
        OpTerm cop = OperatorConditions.operatorCondition(op);
        Conditions newCond = addCondition(index, id,cop, v);
        if(newCond == null){
            newCond = cop;
            super.setByte(index, id, v);
        }
        conditions.ptr()[index] = newCond;
        checkState();
    }

    @Override
    public void setChar(int index, short id, char v) {
        checkBooleanOp();
        OpTerm cop = OperatorConditions.operatorCondition(op);
        Conditions newCond = addCondition(index, id,cop, v);
        if(newCond == null){
            newCond = cop;
            super.setChar(index, id, v);
        }
        conditions.ptr()[index] = newCond;
        checkState();
    }

    @Override
    public void setShort(int index, short id, short v) {
        // Same flow as `setInt`; only the operator check and the superclass setter differ per
        // type.
        checkBooleanOp();
        OpTerm cop = OperatorConditions.operatorCondition(op);
        Conditions newCond = addCondition(index, id,cop, v);
        if(newCond == null){
            newCond = cop;
            super.setShort(index, id, v);
        }
        conditions.ptr()[index] = newCond;
        checkState();
    }

    @Override
    public void setInt(int index, short id, int v) {
        checkBooleanOp();
        OpTerm cop = OperatorConditions.operatorCondition(op);
        Conditions newCond = addCondition(index, id, cop, v);
        if(newCond == null){
            newCond = cop;
            super.setInt(index, id, v);
        }
        conditions.ptr()[index] = newCond;
        checkState();
    }

    @Override
    public void setLong(int index, short id, long v) {
        checkBooleanOp();
        OpTerm cop = OperatorConditions.operatorCondition(op);
        Conditions newCond = addCondition(index, id, cop, v);
        if(newCond == null){
            newCond = cop;
            super.setLong(index, id, v);
        }
        conditions.ptr()[index] = newCond;
        checkState();
    }

    @Override
    public void setFloat(int index, short id, float v) {
        checkBooleanOp();
        OpTerm cop = OperatorConditions.operatorCondition(op);
        Conditions newCond = addCondition(index, id,cop, v);
        if(newCond == null){
            newCond = cop;
            super.setFloat(index, id, v);
        }
        conditions.ptr()[index] = newCond;
        checkState();
    }

    @Override
    public void setDouble(int index, short id, double v) {
        checkBooleanOp();
        OpTerm cop = OperatorConditions.operatorCondition(op);
        Conditions newCond = addCondition(index, id,cop, v);
        if(newCond == null){
            newCond = cop;
            super.setDouble(index, id, v);
        }
        conditions.ptr()[index] = newCond;
        checkState();
    }

    @Override
    public void setString(int index, short id, String v) {
        // Strings allow every operator except `THAT`, including `LIKE` and `NOT_LIKE`, which other
        // primitive setters reject.
        OP temp = op;
        if (temp == OP.THAT) {
            throw new IllegalArgumentException(new StringBuilder("[cCICe1009]OP ").append(temp).append(
                  " cannot work with String type.").toString());
        }
        OpTerm cop = OperatorConditions.operatorCondition(temp);
        Conditions newCond = addCondition(index, id,cop, v);
        if(newCond == null){
            newCond = cop;
            super.setString(index, id, v);
        }
        conditions.ptr()[index] = newCond;
        checkState();
    }

    @Override
    public void setBytes(int index, short id, byte[] v) {
        // Byte arrays are limited to `EQUAL` and `NOT_EQUAL`, like booleans.
        OP temp = op;
        if (temp != OP.EQUAL && temp != OP.NOT_EQUAL) {
            throw new IllegalArgumentException(new StringBuilder("[cCICe1010]OP ").append(temp).append(
                  " cannot work with byte array type.").toString());
        }
        OpTerm cop = OperatorConditions.operatorCondition(temp);
        Conditions newCond = addCondition(index, id,cop, v);
        if(newCond == null){
            newCond = cop;
            super.setBytes(index, id, v);
        }
        conditions.ptr()[index] = newCond;
        checkState();
    }

    @Override
    public void setDate(int index, short id, Date v) {
        checkBooleanOp();
        OpTerm cop = OperatorConditions.operatorCondition(op);
        Conditions newCond = addCondition(index, id,cop,v);
        if(newCond == null){
            newCond = cop;
            super.setDate(index, id, v);
        }
        conditions.ptr()[index] = newCond;
        checkState();
    }

    /**
     * Ordering operators need a `Comparable` type, `LIKE` and `NOT_LIKE` need exactly `String`,
     * and `THAT` needs a property whose info reports `isStatic()`; every other operator passes
     * without checks.
     */
    protected static void checkOperandType(OP op, PropertyInfo<?> info) {
        if (op == OP.GREATER || op == OP.LESS || op == OP.GREATER_OR_EQUAL || op == OP.LESS_OR_EQUAL) {
            if (!Comparable.class.isAssignableFrom(info.getType())) {
                throw new IllegalArgumentException(new StringBuilder("[cCICe1011]OP ").append(op).append(
                      " cannot work with ").append(info.getType()).append(" type.").toString());
            }
        } else if (op == OP.LIKE || op == OP.NOT_LIKE) {
            if (info.getType() != String.class) {
                throw new IllegalArgumentException(new StringBuilder("[cCICe1012]OP ").append(op).append(
                      " cannot work with ").append(info.getType()).append(" type.").toString());
            }
        } else if (op == OP.THAT) {
            if (!info.isStatic()) {
                throw new IllegalArgumentException(new StringBuilder("[cCICe1013]OP ").append(op).append(
                      " cannot work with ").append(info.getType()).append(" type.").toString());
            }
        }
    }

    @Override
    public void setObject(int index, short id, Object v) {
        // This is the only typed setter that marks the store as needing a resync, since an object
        // value may involve sub-conditions.
        this.conditionsSynced = false;
        // The operand check uses the initializer's property schema at the same index as the
        // condition slot.
        checkOperandType(op, (PropertyInfo<?>) mixin.initializer().getProperties().getAtIndex(index));
        OpTerm cop = OperatorConditions.operatorCondition(op);
        Conditions newCond = addCondition(index, id,cop, v);
        if(newCond == null){
            newCond = cop;
            super.setObject(index, id, v);
        }
        conditions.ptr()[index] = newCond;
        checkState();
    }

    /**
     * 
     * @return the recorded conditions of all or-clauses.
     */
    @Override
    public ConditionHistory $getConditions() {
        // Pending self-conditions are applied before the history leaves the store.
        syncIfNeeded();
        return conditions;
    }

    /**
     * Sets the operator for the following setter calls.
     * 
     * @return {@code resv}
     */
    @Override
    public T $If(T resv, OP op) {
        // The operator stays in effect for every later setter call until the next `$If`, `IfSelf`
        // or `$Or`.
        this.op = op;
        return resv;
    }

    /**
     * 
     * @param resv
     * @return {@code resv}
     */
    @Override
    public T $This(T resv) {
        // Returns its argument and changes no state.
        return resv;
    }

    /**
     * Starts a new or-clause.
     * 
     * @return {@code resv}
     */
    @Override
    public T $Or(T resv) {
        // The sync inside happens before the new clause, and the flag is then cleared again so the
        // new clause is rebuilt on the next read.
        resetAfterOr();
        this.conditionsSynced = false;
        return resv;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T $shallowCopy() {
        // The copy's marker comes from the old marker's factory given both stores, and it gets a
        // deep copy of the condition history and a new mode holder with the current mode. Sort
        // settings are not passed on.
        ArrayInf oldStore = store;
        ArrayInf newStore = (ArrayInf) oldStore.$shallowCopy();
        GeneratedResult<?> generatedResult = this.mixin;
        T copy =
              (T) ((BeanGenerator) generatedResult.generator()).getInstance(new ConditionObjStoreImp(
                    (GeneratorWrapper) generatedResult,
                    newStore, marker.$getFactory().getInstance(false, oldStore, newStore), conditions.deepCopy(),
                    new ModeHolder(
                          overwriteState.getMode())));
        // Called on the old store with the new store only after the copy bean exists.
        oldStore.$shallowCopy(newStore);
        return copy;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T $deepCopy() {
        ArrayInf oldStore = store;
        // Same construction as `$shallowCopy`, using the store's deep copy.
        ArrayInf newStore = (ArrayInf) oldStore.$deepCopy();
        GeneratedResult<?> generatedResult = this.mixin;
        T copy =
              (T) ((BeanGenerator) generatedResult.generator()).getInstance(new ConditionObjStoreImp(
                    (GeneratorWrapper) generatedResult,
                    newStore, marker.$getFactory().getInstance(false, oldStore, newStore), conditions.deepCopy(),
                    new ModeHolder(
                          overwriteState.getMode())));
        oldStore.$deepCopy(newStore);
        // Unlike the shallow copy, the copy's marker is then passed to
        // `MarkerUtil.shallowSetMarker`.
        MarkerUtil.shallowSetMarker(copy);
        return copy;
    }

    @Override
    public T orderBy(T resV, String... order) {
        // Property names and a comparator are mutually exclusive, so setting one clears the other.
        this.comparator = null;
        this.orderProperties = order;
        return resV;
    }

    @Override
    public T orderBy(T resV, ComparatorDescriptor<T> order) {
        this.orderProperties = null;
        this.comparator = order;
        return resV;
    }

    @Override
    public ComparatorDescriptor<T> $orderBy() {
        // Names are turned into a comparator lazily, with a factory cached for the bean type and
        // key annotation, and the result is kept in `comparator`. An unknown name throws
        // `EvaRuntimeException`. Returns null if neither was set or the name array is empty.
        if(comparator == null){
            if (orderProperties != null && orderProperties.length > 0) {
                KeyedProperties props = (KeyedProperties) $properties();
                ComparatorSpecFactory<T> csf =
                      ComparatorAbstractFactory.getCachedComparatorFactory(($properties()).getType(),
                            props.keyAnno());
                try {
                    comparator = csf.withFields(orderProperties);
                } catch (UnknownPropertyException e) {
                    throw new EvaRuntimeException(new StringBuilder("[cCICe1014]").append(e.getMessage()).toString(), e);
                }
            }
        }
        return comparator;
    }

    @Override
    public String[] $orderByProperties() {
        // Names take precedence even after `$orderBy` built a comparator from them; with neither
        // set the shared empty array is returned.
        if (this.orderProperties != null) {
            return orderProperties;
        } else if (comparator != null) {
            return comparator.getFieldNames();
        } else {
            return GeneratorUtil.EMPTY_STR_ARR;
        }
    }

    @Override
    public T IfSelf(T resv, OP op) {
        // Same effect as `$If`: only the operator is stored, and the next setter or `theProperty`
        // uses it.
        this.op = op;
        return resv;
    }

    /**
     * Records a comparison between two properties under the current operator, which must not be
     * `THAT`. A name not found among the direct properties, such as a nested path, becomes the
     * path, and the condition is placed on the other property. If both names are unknown,
     * `UnknownPropertyException` is wrapped in `EvaRuntimeException`.
     */
    @Override
    public T theProperty(T resv, String prop1, String prop2) {
        this.conditionsSynced = false;
        OP temp = op;
        if (temp !=OP.THAT) {
            try {
                PropertyInfo<?> fi1 = (PropertyInfo<?>) mixin.getTypedProperties().getByName(prop1);
                PropertyInfo<?> fi2 = (PropertyInfo<?>) mixin.getTypedProperties().getByName(prop2);
                // the condition is stored at the found property with the lower index and refers to the other by path
                PropertyInfo<?> operand;
                String condStr;
                if(fi1 == null){
                     if(fi2 == null){
                         throw new UnknownPropertyException(
                               new StringBuilder("[cCICe1016]unknown or indirect property '")
                             .append(prop1).append("'").toString());
                     }else{
                         condStr = prop1;
                         operand = fi2;
                     }
                }else{
                    if(fi2 == null){
                        condStr = prop2;
                        operand = fi1;
                    }else{
                        // If both are found, the property with the smaller `size2()` holds the
                        // condition. Example: prop1 at 3 and prop2 at 1 give 3 - 1 = 2 ≥ 0, so it
                        // is stored at index 1 with path prop1. Equal indexes also store it on
                        // prop2's slot.
                        if ((fi1.size2()) - (fi2.size2()) >= 0) {
                            condStr = prop1;
                            operand = fi2;
                        } else {
                            condStr = prop2;
                            operand = fi1;
                        }
                    }
                }
                KeyedProperties props = (KeyedProperties) $properties();
                // The comparator is built for the compared path, so the self-condition can read
                // that value from a bean.
                Condition2 cond = OperatorConditions.selfCondition(temp,
                        ComparatorAbstractFactory.getCachedComparatorFactory(
                              mixin.type(), props.keyAnno()).withPath(condStr));
                int index = operand.size2();
                Conditions[] conditions = this.conditions.ptr();
                // This `addTo` overload merges the new self-condition with the slot's existing
                // condition under the mode holder.
                conditions[index] = ConditionObjStoreUtil.addTo(overwriteState, conditions[index], cond);
            } catch (UnknownPropertyException e) {
                throw new EvaRuntimeException(new StringBuilder("[cCICe1017]").append(e.getMessage()).toString(), e);
            }
        } else {
            throw new IllegalArgumentException(new StringBuilder("[cCICe1015]OP ").append(temp).append(
                  " cannot work with self-comparison.").toString());
        }
        return resv;
    }


    // ---------------------------------------------------------------
    // VERSIONED
    // ---------------------------------------------------------------
    @SuppressWarnings("unchecked")
    @Override
    public int $andClauses() {
        // Counts the versions in the condition history, one per or-clause.
        return (conditions).vSize();
    }

    /**
     * Switches history, store and marker to the same version; they must move together or
     * conditions and values would belong to different clauses.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void $ptr(int ptr) {
        (conditions).ptrV(ptr);
        ((MVControl) store).ptrV(ptr);
        ((MVControl) marker).ptrV(ptr);
    }

    /**
     * Removes the version from all three for the same reason as `$ptr`.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void $remove(int ptr) {
        (conditions).removeV(ptr);
        ((MVControl) store).removeV(ptr);
        ((MVControl) marker).removeV(ptr);
    }

    @Override
    public int computeHashCode() {
        // Covers only the current clause. Each slot adds (hash + 1) × (index + 1), so position
        // matters: a condition with hash 4 adds 5 at index 0 but 15 at index 2. Every slot must be
        // non-null.
        int hash = super.computeHashCode();
        // additional conditions for fields
        Conditions[] temp = conditions.ptr();
        for (int i = 0, length = temp.length; i < length; i++) {
            // index is needed
            hash += (temp[i].hashCode() + 1) * (i + 1);
        }
        return hash;
    }

    @Override
    public int $strictlyHashcode() {
        // Adds every clause's condition hashes without weighting, so this part does not depend on
        // slot or clause order.
        int hash = super.$strictlyHashcode();
        // all or-clauses
        List<Conditions[]> list = conditions.allV();
        for (int version = 0, size = list.size(); version < size; version++) {
            Conditions[] store = list.get(version);
            for (Conditions s : store) {
                // index is not needed
                hash += s.hashCode();
            }
        }
        return hash;
    }

    @Override
    public boolean isEqualTo(Object other) {
        // Accepts a condition bean (its store is compared) or a store directly. After the
        // superclass check passes, only the current clause arrays are compared element by element.
        boolean equal = super.isEqualTo(other);
        if (!equal) {
            return equal;
        }
        ConditionObjStoreImp<?> o;
        if (other instanceof ConditionObjImp) {
            StoreBackedBean<?> store = ((ConditionObjImp)other).$glimpseStore();
            if(store instanceof ConditionObjStoreImp){
                o = (ConditionObjStoreImp<?>) store;
            }else{
                return false;
            }
        } else if (other instanceof ConditionObjStoreImp) {
            o = (ConditionObjStoreImp<?>) other;
        } else {
            return false;
        }
        return Arrays.equals(conditions.ptr(), o.conditions.ptr());
    }

    @Override
    public boolean $strictlyEquals(Object obj) {
        // Compares every clause in order; differing clause counts or any differing array make the
        // result false.
        boolean equal = super.$strictlyEquals(obj);
        if (!equal) {
            return equal;
        }
        ConditionObjStoreImp<?> o;
        if (obj instanceof ConditionObjImp) {
            StoreBackedBean<?> store = ((ConditionObjImp)obj).$glimpseStore();
            if(store instanceof ConditionObjStoreImp){
                o = (ConditionObjStoreImp<?>) store;
            }else{
                return false;
            }
        } else if (obj instanceof ConditionObjStoreImp) {
            o = (ConditionObjStoreImp<?>) obj;
        } else {
            return false;
        }
        List<Conditions[]> conds1 = conditions.allV();
        List<Conditions[]> conds2;
        if (obj instanceof ConditionObjImp) {
            conds2 = o.conditions.allV();
        } else {
            conds2 = o.conditions.allV();
        }
        int col1 = conds1.size();
        if (col1 != conds2.size()) {
            return false;
        }
        for (int i = 0; i < col1; i++) {
            if (!Arrays.equals(conds1.get(i), conds2.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int compareTo(Object other) {
        // Once the superclass ties, conditions are compared only at the indexes in the properties'
        // comparison sequence, in that order, and the first nonzero result wins. `other` must be a
        // condition bean or store of this class, or the cast fails.
        int cmp = super.compareTo(other);
        if (cmp != 0)
            return cmp;
        int[] compareSeq = ((WithKeyProperties<?, ?>) (mixin).getTypedProperties()).getComparsionSeqs().getKeys();
        int len = compareSeq.length;
        Conditions[] this_temp = conditions.ptr();
        Conditions[] other_temp;
        if (other instanceof ConditionObjImp) {
            StoreBackedBean<?> store = ((ConditionObjImp) other).$glimpseStore();
            other_temp = ((ConditionObjStoreImp<?>) store).conditions.ptr();
        } else {
            other_temp = ((ConditionObjStoreImp<?>) other).conditions.ptr();
        }
        for (int i = 0; i < len; ++i) {
            int idx = compareSeq[i];
            int result = OperatorConditions.compareValues(this_temp[idx], other_temp[idx]);
            if (result != 0)
                return result;
        }
        return 0;
    }

    @Override
    public int $strictlyCompareTo(Object obj) {
        // A store with more or-clauses sorts higher. With equal counts, clauses are compared in
        // order and, within each, every property index from the first; the first difference
        // decides.
        int cmp = super.$strictlyCompareTo(obj);
        if (cmp != 0) {
            return cmp;
        }
        int len2;
        // search the condition array from left
        int colAnd2;
        List<Conditions[]> temp = conditions.allV();
        List<Conditions[]> logical2;
        if (obj instanceof ConditionObjImp) {
            StoreBackedBean<?> store = ((ConditionObjImp) obj).$glimpseStore();
            logical2 = ((ConditionObjStoreImp<?>) store).conditions.allV();
        } else {
            logical2 = ((ConditionObjStoreImp<?>) obj).conditions.allV();
        }
        colAnd2 = logical2.size();
        len2 = mixin.getTypedProperties().size();
        int colAnd = temp.size();
        if (colAnd > colAnd2) {
            return 1;
        } else if (colAnd < colAnd2) {
            return -1;
        } else {
            for (int i = 0; i < colAnd; ++i) {
                Conditions[] mid1 = temp.get(i);
                Conditions[] mid2 = logical2.get(i);
                for (int j = 0; j < len2; ++j) {
                    cmp = OperatorConditions.compareValues(mid1[j], mid2[j]);
                    if (cmp != 0) {
                        return cmp;
                    }
                }
            }
        }
        return 0;
    }
}

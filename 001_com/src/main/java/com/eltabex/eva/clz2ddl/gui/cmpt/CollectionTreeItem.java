/*
 * A JavaFX tree item holding a MiddleClassNode, with status and threshold state mixed in from
 * WithStatus and WithThreshold. Each mixed-in variable keeps its value in a field here, but its
 * get, set, invalidate and onReplace calls are forwarded to static helpers on the mixin, which
 * reach the field through getMixin$/setMixin$. Variables are also reachable by slot number: VCNT$
 * reserves five slots after TreeItem's, and the generic get$/set$/invalidate$/varChangeBits$
 * switches map offsets -5 to -1 to lastAnswer, value, statusListeners, status and node. DCNT$ and
 * FCNT$ lay out dependency and function numbers as TreeItem's, then WithStatus's, then
 * WithThreshold's, and update$ and invoke$ route by those bases. Every init hook runs the
 * superclass first, then WithStatus, then WithThreshold.
 */
package com.eltabex.eva.clz2ddl.gui.cmpt;

import com.javafx.preview.control.TreeItem;
import com.eltabex.eva.clz2ddl.cmpt.WithStatus;
import com.eltabex.eva.clz2ddl.cmpt.WithStatus$Mixin;
import com.eltabex.eva.clz2ddl.cmpt.WithThreshold;
import com.eltabex.eva.clz2ddl.cmpt.WithThreshold$Mixin;
import com.eltabex.eva.orm.relation.MiddleClassNode;
import com.sun.javafx.functions.Function1;
import com.sun.javafx.runtime.FXObject;
import com.sun.javafx.runtime.TypeInfo;
import com.sun.javafx.runtime.Util;
import com.sun.javafx.runtime.annotation.Inherited;
import com.sun.javafx.runtime.annotation.Protected;
import com.sun.javafx.runtime.annotation.Public;
import com.sun.javafx.runtime.annotation.PublicInitable;
import com.sun.javafx.runtime.annotation.ScriptPrivate;
import com.sun.javafx.runtime.annotation.SourceName;
import com.sun.javafx.runtime.sequence.Sequence;
import com.sun.javafx.runtime.sequence.Sequences;

@Public
public class CollectionTreeItem extends TreeItem implements FXObject, WithStatus$Mixin, WithThreshold$Mixin {
    /**
     * Slot numbers for the five variables, filled in by VCNT$(); they stay 0 until that method
     * first runs.
     */
    public static int VOFF$lastAnswer;
    public static int VOFF$value;
    public static int VOFF$statusListeners;
    public static int VOFF$status;
    public static int VOFF$node;
    /**
     * -1 marks the slot count as not yet computed.
     */
    private static int VCNT$ = -1;
    /**
     * Per-variable flag word; for the mixed-in variables it starts from the mixin's flag with bit
     * 1 added, and its low three bits (mask 0x7) are the state read and rewritten by the
     * invalidate methods.
     */
    public short VFLG$lastAnswer = (short)(WithThreshold.VFLG$lastAnswer|1);
    @Inherited
    @SourceName("lastAnswer")
    @Protected
    public boolean $lastAnswer;
    public short VFLG$value = (short)(WithThreshold.VFLG$value|1);
    @Inherited
    @SourceName("value")
    @Public
    public int $value;
    public short VFLG$statusListeners = (short)(WithStatus.VFLG$statusListeners|1);
    @PublicInitable
    @ScriptPrivate
    @Inherited
    @SourceName("statusListeners")
    public Sequence<? extends Function1<Void, ? super Boolean >> $statusListeners = (Sequence)TypeInfo.getTypeInfo().emptySequence;
    public short VFLG$status = (short)(WithStatus.VFLG$status|1);
    @PublicInitable
    @ScriptPrivate
    @Inherited
    @SourceName("status")
    public boolean $status;
    /**
     * The node variable has no mixin, so its flags start at plain 1.
     */
    public short VFLG$node = (short)1;
    @PublicInitable
    @ScriptPrivate
    @SourceName("node")
    public MiddleClassNode $node;
    
    /**
     * Computes the slots once. Example: if TreeItem.VCNT$() is 10, count is 15 and the slots are
     * lastAnswer 10, value 11, statusListeners 12, status 13, node 14, so varNum$ - VCNT$ runs
     * from -5 to -1 for these variables.
     */
    public static int VCNT$() {
        if (VCNT$ == -1) {
            int count = VCNT$ = TreeItem.VCNT$() + 5;
            VOFF$lastAnswer = count - 5;
            VOFF$value = count - 4;
            VOFF$statusListeners = count - 3;
            VOFF$status = count - 2;
            VOFF$node = count - 1;
        }
        return VCNT$;
    }

    public int count$() { return VCNT$(); }

    /**
     * Reads and writes go through WithThreshold, while getMixin$/setMixin$ below give that mixin
     * raw access to the $lastAnswer field without any invalidation.
     */
    public boolean get$lastAnswer() {  return WithThreshold.get$lastAnswer(this); }

    public boolean set$lastAnswer(boolean _$value) {  return WithThreshold.set$lastAnswer(this, _$value); }

    /**
     * id$ holds the low three flag bits and skip$ is true when phaseId$ contains all of them; both
     * branches hand the same phaseId$ to WithThreshold, so the mixin decides what invalidation
     * does.
     */
    public void invalidate$lastAnswer(int phaseId$) {
        int id$ = VFLG$lastAnswer & 0x7;
        boolean skip$ = ((id$&phaseId$) == id$);
        if (skip$) {
            {
                WithThreshold.invalidate$lastAnswer(this, phaseId$);
                phaseId$ &= ~0x22;
            }
        }
        else {
            WithThreshold.invalidate$lastAnswer(this, phaseId$);
        }
    }

    public void onReplace$lastAnswer(boolean oldValue$, boolean newValue$) {  WithThreshold.onReplace$lastAnswer(this, oldValue$, newValue$); }

    public boolean getMixin$lastAnswer() {  return $lastAnswer; }

    public int getVOFF$lastAnswer() {  return VOFF$lastAnswer; }

    public boolean setMixin$lastAnswer(boolean lastAnswer) {  return this.$lastAnswer = lastAnswer; }

    public int get$value() {  return WithThreshold.get$value(this); }

    public int set$value(int _$value) {  return WithThreshold.set$value(this, _$value); }

    public void invalidate$value(int phaseId$) {
        int id$ = VFLG$value & 0x7;
        boolean skip$ = ((id$&phaseId$) == id$);
        if (skip$) {
            {
                WithThreshold.invalidate$value(this, phaseId$);
                phaseId$ &= ~0x22;
            }
        }
        else {
            WithThreshold.invalidate$value(this, phaseId$);
        }
    }

    public void onReplace$value(int oldValue$, int newValue$) {  WithThreshold.onReplace$value(this, oldValue$, newValue$); }

    public int getMixin$value() {  return $value; }

    public int getVOFF$value() {  return VOFF$value; }

    public int setMixin$value(int value) {  return this.$value = value; }

    public Sequence<? extends Function1<Void, ? super Boolean >> get$statusListeners() {  return WithStatus.get$statusListeners(this); }

    public Function1<Void, ? super Boolean > elem$statusListeners(int index$) {  return WithStatus.elem$statusListeners(this, index$); }

    public int size$statusListeners() {  return WithStatus.size$statusListeners(this); }

    /**
     * Listener invalidation is passed on only once bit 0x10 is set in the flag word; before that
     * the call does nothing.
     */
    public void invalidate$statusListeners(int startPos$, int endPos$, int newLength$, int phaseId$) {
        if ((VFLG$statusListeners & 0x10) == 0)
            return;
        WithStatus.invalidate$statusListeners(this, startPos$, endPos$, newLength$, phaseId$);
    }

    public void onReplace$statusListeners(int startPos$, int endPos$, int newLength$) {  WithStatus.onReplace$statusListeners(this, startPos$, endPos$, newLength$); }

    public Sequence<? extends Function1<Void, ? super Boolean >> getMixin$statusListeners() {  return $statusListeners; }

    public int getVOFF$statusListeners() {  return VOFF$statusListeners; }

    public Sequence<? extends Function1<Void, ? super Boolean >> setMixin$statusListeners(Sequence<? extends Function1<Void, ? super Boolean >> statusListeners) {  return this.$statusListeners = statusListeners; }

    public boolean get$status() {  return WithStatus.get$status(this); }

    public boolean set$status(boolean _$value) {  return WithStatus.set$status(this, _$value); }

    public void invalidate$status(int phaseId$) {
        int id$ = VFLG$status & 0x7;
        boolean skip$ = ((id$&phaseId$) == id$);
        if (skip$) {
            {
                WithStatus.invalidate$status(this, phaseId$);
                phaseId$ &= ~0x22;
            }
        }
        else {
            WithStatus.invalidate$status(this, phaseId$);
        }
    }

    public void onReplace$status(boolean oldValue$, boolean newValue$) {  WithStatus.onReplace$status(this, oldValue$, newValue$); }

    public boolean getMixin$status() {  return $status; }

    public int getVOFF$status() {  return VOFF$status; }

    public boolean setMixin$status(boolean status) {  return this.$status = status; }

    public MiddleClassNode get$node() {  return this.$node; }

    /**
     * When bit 0x0200 is set, restrictSet$ is called with the flags before anything else is done.
     * The update runs when the reference changes, or when bit 0x10 was still clear, so the first
     * set on a fresh item always notifies even if the value is the same (flags start at 1, with
     * 0x10 clear).
     */
    public MiddleClassNode set$node(MiddleClassNode _$value) {
        if ((this.VFLG$node&0x0200) != 0) {
            restrictSet$(this.VFLG$node);
        }
        final MiddleClassNode oldValue$ = this.$node;
        int now$ = VFLG$node;
        VFLG$node |= 0x0018;
        // Trace from low bits 1: invalidate$node(97) sees 97 & 1 == 1, sets the low bits to 97 >>
        // 4 = 6 and notifies with 97 & ~0x22 = 65; then invalidate$node(94) sees 94 & 6 == 6, sets
        // the low bits to 5 and notifies with 92.
        if (oldValue$ != _$value || (now$&0x0010) == 0) {
            invalidate$node(97);
            this.$node = _$value;
            invalidate$node(94);
            onReplace$node(oldValue$, _$value);
        }
        // The low state bits go back to 1 whether or not anything changed, so the next set starts
        // from the same state.
        VFLG$node = (short)(this.VFLG$node & ~0x0007 | 0x0001);
        return this.$node;
    }

    /**
     * When the low flag bits do not all appear in phaseId$, nothing is recorded and no dependent
     * is notified.
     */
    public void invalidate$node(int phaseId$) {
        int id$ = VFLG$node & 0x7;
        boolean skip$ = ((id$&phaseId$) == id$);
        if (skip$) {
            {
                VFLG$node = (short)(this.VFLG$node & ~0x0007 | phaseId$>>4);
                phaseId$ &= ~0x22;
                notifyDependents$(VOFF$node, phaseId$);
            }
        }
    }

    /**
     * Empty, so a node change has no effects beyond the field write and the dependent
     * notifications in set$node.
     */
    public void onReplace$node(MiddleClassNode oldValue$, MiddleClassNode newValue$) {
    }

    /**
     * Returns early unless varTestBits$ accepts mask 0x38 with value 0x08. The four mixed-in slots
     * take their defaults from their mixin; node, at offset -1, falls through to the superclass
     * like any slot that is not this class's.
     */
    public void applyDefaults$(final int varNum$) {
        if (!varTestBits$(varNum$, 0x0038, 0x0008)) return;
        switch (varNum$-VCNT$) {
            case -5 /*lastAnswer*/:
                WithThreshold.applyDefaults$(this, varNum$);
                break;
            case -4 /*value*/:
                WithThreshold.applyDefaults$(this, varNum$);
                break;
            case -3 /*statusListeners*/:
                WithStatus.applyDefaults$(this, varNum$);
                break;
            case -2 /*status*/:
                WithStatus.applyDefaults$(this, varNum$);
                break;
            default:
                super.applyDefaults$(varNum$); 
        }
    }

    /**
     * The higher base has to be tested first. Example: with TreeItem.FCNT$() = 4 and
     * WithStatus.FCNT$() = 3, numbers 4 to 6 belong to WithStatus and 7 upward to WithThreshold,
     * so 8 goes to WithThreshold, 5 to WithStatus and 2 to super.
     */
    public Object invoke$(final int _$functionNum, final Object _$arg1, final Object _$arg2, final Object[] _$rest) {
        if (_$functionNum >= FCNT$com$eltabex$eva$clz2ddl$cmpt$WithThreshold) return WithThreshold.invoke$(this, _$functionNum, _$arg1, _$arg2, _$rest);
        if (_$functionNum >= FCNT$com$eltabex$eva$clz2ddl$cmpt$WithStatus) return WithStatus.invoke$(this, _$functionNum, _$arg1, _$arg2, _$rest);
        return super.invoke$(_$functionNum, _$arg1, _$arg2, _$rest);
    }

    /**
     * Superclass variables are set up before the mixins, and WithStatus before WithThreshold;
     * userInit$ and postInit$ keep the same order.
     */
    public void initVars$() {
        super.initVars$();
        WithStatus.initVars$(this);
        WithThreshold.initVars$(this);
    }

    private static int dependencyCount = -1;
    public static int DCNT$com$eltabex$eva$clz2ddl$cmpt$WithStatus;
    public static int DCNT$com$eltabex$eva$clz2ddl$cmpt$WithThreshold;
    /**
     * Dependency bases are computed once: WithStatus starts where TreeItem ends and WithThreshold
     * where WithStatus ends. The trailing +0 shows that this class adds no dependency numbers of
     * its own.
     */
    public static int DCNT$() {
        if (dependencyCount == -1) {
            DCNT$com$eltabex$eva$clz2ddl$cmpt$WithStatus = TreeItem.DCNT$();
            DCNT$com$eltabex$eva$clz2ddl$cmpt$WithThreshold = DCNT$com$eltabex$eva$clz2ddl$cmpt$WithStatus+WithStatus.DCNT$();
            return dependencyCount = DCNT$com$eltabex$eva$clz2ddl$cmpt$WithThreshold+WithThreshold.DCNT$()+0;
        }
        return dependencyCount;
    }

    private static int functionCount = -1;
    public static int FCNT$com$eltabex$eva$clz2ddl$cmpt$WithStatus;
    public static int FCNT$com$eltabex$eva$clz2ddl$cmpt$WithThreshold;
    /**
     * Same layout as DCNT$, applied to function numbers, which invoke$ uses for routing.
     */
    public static int FCNT$() {
        if (functionCount == -1) {
            FCNT$com$eltabex$eva$clz2ddl$cmpt$WithStatus = TreeItem.FCNT$();
            FCNT$com$eltabex$eva$clz2ddl$cmpt$WithThreshold = FCNT$com$eltabex$eva$clz2ddl$cmpt$WithStatus+WithStatus.FCNT$();
            return functionCount = FCNT$com$eltabex$eva$clz2ddl$cmpt$WithThreshold+WithThreshold.FCNT$();
        }
        return functionCount+0;
    }

    /**
     * Instance accessors for the static bases, so the values can be read through an object instead
     * of the class.
     */
    public int DCNT$com$eltabex$eva$clz2ddl$cmpt$WithStatus() {
        return DCNT$com$eltabex$eva$clz2ddl$cmpt$WithStatus;
    }

    public int DCNT$com$eltabex$eva$clz2ddl$cmpt$WithThreshold() {
        return DCNT$com$eltabex$eva$clz2ddl$cmpt$WithThreshold;
    }

    public int FCNT$com$eltabex$eva$clz2ddl$cmpt$WithStatus() {
        return FCNT$com$eltabex$eva$clz2ddl$cmpt$WithStatus;
    }

    public int FCNT$com$eltabex$eva$clz2ddl$cmpt$WithThreshold() {
        return FCNT$com$eltabex$eva$clz2ddl$cmpt$WithThreshold;
    }

    /**
     * Routes the same way as invoke$, by dependency number, with the highest base checked first.
     */
    public boolean update$(final FXObject dependent$, final int varNum$, final int startPos$, final int endPos$, final int newLength$, final int phaseId$) {
        if (varNum$ >= DCNT$com$eltabex$eva$clz2ddl$cmpt$WithThreshold) return WithThreshold.update$(this, dependent$, varNum$, startPos$, endPos$, newLength$, phaseId$);
        if (varNum$ >= DCNT$com$eltabex$eva$clz2ddl$cmpt$WithStatus) return WithStatus.update$(this, dependent$, varNum$, startPos$, endPos$, newLength$, phaseId$);
        return super.update$(dependent$, varNum$, startPos$, endPos$, newLength$, phaseId$);
    }

    /**
     * Slot-based read that boxes primitive results; slots outside the five here are answered by
     * TreeItem.
     */
    public Object get$(final int varNum$) {
        switch (varNum$-VCNT$) {
            case -5 /*lastAnswer*/:
                return get$lastAnswer();
            case -4 /*value*/:
                return get$value();
            case -3 /*statusListeners*/:
                return ((Sequence)get$statusListeners());
            case -2 /*status*/:
                return get$status();
            case -1 /*node*/:
                return get$node();
            default:
                return super.get$(varNum$);
        }
    }

    /**
     * Only statusListeners is a sequence, so element and size lookups handle that slot alone and
     * pass every other slot to super.
     */
    public Object elem$(final int varNum$, final int index$) {
        switch (varNum$-VCNT$) {
            case -3 /*statusListeners*/:
                return ((Function1 )elem$statusListeners(index$));
            default:
                return super.elem$(varNum$, index$);
        }
    }

    public int size$(final int varNum$) {
        switch (varNum$-VCNT$) {
            case -3 /*statusListeners*/:
                return size$statusListeners();
            default:
                return super.size$(varNum$);
        }
    }

    /**
     * Untyped write: booleans and ints are converted through Util, and node gets a cast. Listeners
     * are replaced through Sequences.set with the slot number rather than a typed setter.
     */
    public void set$(final int varNum$, final Object val$) {
        switch (varNum$-VCNT$) {
            case -5 /*lastAnswer*/:
                set$lastAnswer(Util.objectToBoolean(val$));
                break;
            case -4 /*value*/:
                set$value(Util.objectToInt(val$));
                break;
            case -3 /*statusListeners*/:
                Sequences.set(this, getVOFF$statusListeners(), (Sequence)val$);
                break;
            case -2 /*status*/:
                set$status(Util.objectToBoolean(val$));
                break;
            case -1 /*node*/:
                set$node(((MiddleClassNode)val$));
                break;
            default:
                super.set$(varNum$, val$);
        }
    }

    /**
     * Stores the sequence straight into the field through setMixin$, without the invalidation that
     * set$ triggers.
     */
    public void seq$(final int varNum$, final Object val$) {
        switch (varNum$-VCNT$) {
            case -3 /*statusListeners*/:
                setMixin$statusListeners((Sequence)val$);
                break;
            default:
                super.seq$(varNum$, val$);
        }
    }

    public void invalidate$(final int varNum$, final int startPos$, final int endPos$, final int newLength$, final int phaseId$) {
        switch (varNum$-VCNT$) {
            case -5 /*lastAnswer*/:
                invalidate$lastAnswer(phaseId$);
                break;
            case -4 /*value*/:
                invalidate$value(phaseId$);
                break;
            case -3 /*statusListeners*/:
                invalidate$statusListeners(startPos$, endPos$, newLength$, phaseId$);
                break;
            case -2 /*status*/:
                invalidate$status(phaseId$);
                break;
            case -1 /*node*/:
                invalidate$node(phaseId$);
                break;
            default:
                super.invalidate$(varNum$, startPos$, endPos$, newLength$, phaseId$);
        }
    }

    /**
     * Clears the bits named in offset$, then ORs in newBits$, and returns the new flag word.
     * Example: flags 0x1E with offset$ 0x07 and newBits$ 0x01 give 0x19.
     */
    public int varChangeBits$(final int varNum$, final int offset$, final int newBits$) {
        switch (varNum$-VCNT$) {
            case -5 /*lastAnswer*/:
                return VFLG$lastAnswer = (short)(VFLG$lastAnswer & ~offset$ | newBits$);
            case -4 /*value*/:
                return VFLG$value = (short)(VFLG$value & ~offset$ | newBits$);
            case -3 /*statusListeners*/:
                return VFLG$statusListeners = (short)(VFLG$statusListeners & ~offset$ | newBits$);
            case -2 /*status*/:
                return VFLG$status = (short)(VFLG$status & ~offset$ | newBits$);
            case -1 /*node*/:
                return VFLG$node = (short)(VFLG$node & ~offset$ | newBits$);
            default:
                return super.varChangeBits$(varNum$, offset$, newBits$);
        }
    }

    public void userInit$() {
        super.userInit$();
        WithStatus.userInit$(this);
        WithThreshold.userInit$(this);
    }

    public void postInit$() {
        super.postInit$();
        WithStatus.postInit$(this);
        WithThreshold.postInit$(this);
    }

    /**
     * Only strictly positive values count as out of threshold; zero and negative values return
     * false.
     */
    @Protected
    public boolean outOfThreshold(final int value$) {
        final CollectionTreeItem j$this = this;
        return value$ > 0;
    }
    /**
     * The listener and status operations are implemented in WithStatus; each method here passes
     * itself to the matching $impl helper.
     */
    @Override
    @Inherited
    public void addStatusListener(final com.sun.javafx.functions.Function1<java.lang.Void, ? super java.lang.Boolean > listener$) {  WithStatus.addStatusListener$impl(this, listener$); }
    @Override
    @Inherited
    public void removeStatusListener(final com.sun.javafx.functions.Function1<java.lang.Void, ? super java.lang.Boolean > listener$) {  WithStatus.removeStatusListener$impl(this, listener$); }
    @Override
    @Inherited
    public void setStatus(final boolean status$) {  WithStatus.setStatus$impl(this, status$); }

    /**
     * Fixes the slot, dependency and function counts before any slot-based access, but does not
     * call initialize$.
     */
    public CollectionTreeItem(final boolean $dummy$) {
        super($dummy$);
        VCNT$();
        DCNT$();
        FCNT$();
    }

    /**
     * Default constructor: sets up the counts through this(false), then calls initialize$(true).
     */
    public CollectionTreeItem() {
        this(false);
        initialize$(true);
    }
}

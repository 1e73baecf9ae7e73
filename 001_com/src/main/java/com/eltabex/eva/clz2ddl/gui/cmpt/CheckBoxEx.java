/*
 * A JavaFX check box that also carries a boolean status, a sequence of status listeners and an
 * ORMLink, and keeps the status in step with its own selected state. The status and listener
 * members hand their work to the static WithStatus helpers, passing this. When the inherited
 * selected value is invalidated, invalidateSelectedField marks the private _selected copy,
 * getSelectedField re-reads it, and a changed value reaches setStatus through
 * onReplaceSelectedField. Variables are also reached by number: VCNT$ puts the four own slots
 * after CheckBox's, and the generic accessors dispatch on varNum minus VCNT$.
 */
package com.eltabex.eva.clz2ddl.gui.cmpt;

import com.eltabex.eva.clz2ddl.cmpt.WithStatus;
import com.eltabex.eva.clz2ddl.cmpt.WithStatus$Mixin;
import com.eltabex.eva.orm.relation.ORMLink;
import com.sun.javafx.functions.Function1;
import com.sun.javafx.runtime.FXObject;
import com.sun.javafx.runtime.TypeInfo;
import com.sun.javafx.runtime.Util;
import com.sun.javafx.runtime.annotation.Def;
import com.sun.javafx.runtime.annotation.Inherited;
import com.sun.javafx.runtime.annotation.Public;
import com.sun.javafx.runtime.annotation.PublicInitable;
import com.sun.javafx.runtime.annotation.ScriptPrivate;
import com.sun.javafx.runtime.annotation.SourceName;
import com.sun.javafx.runtime.sequence.Sequence;
import com.sun.javafx.runtime.sequence.Sequences;

import javafx.scene.control.CheckBox;

@Public
public class CheckBoxEx extends CheckBox implements FXObject, WithStatus$Mixin {

private static int VCNT$ = -1;
public static int VOFF$statusListeners;
public static int VOFF$status;
public static int VOFF$link;
public static int VOFF$_selected;
/**
 * The two mixin-backed flags start from WithStatus's defaults with bit 1 added, so both classes
 * agree on their initial state.
 */
public short VFLG$statusListeners = (short) (WithStatus.VFLG$statusListeners | 1);
public short VFLG$status = (short) (WithStatus.VFLG$status | 1);
public short VFLG$link = 1;
/**
 * 833 is 0x341, which sets the low state to 1 and turns on bits 0x100 and 0x40, the bits that
 * getSelectedField and invalidateSelectedField test.
 */
private short VFLG$_selected = 833;
@SourceName("statusListeners")
@PublicInitable
@ScriptPrivate
@Inherited
public Sequence<? extends Function1<Void, ? super Boolean>> $statusListeners = (Sequence) TypeInfo.getTypeInfo().emptySequence;
@SourceName("status")
@PublicInitable
@ScriptPrivate
@Inherited
public boolean $status;
@SourceName("link")
@PublicInitable
@ScriptPrivate
public ORMLink $link;
@Def
@ScriptPrivate
@SourceName("_selected")
private boolean $_selected;

/**
 * Computed once and cached in the static field. If CheckBox.VCNT$() returns 10, the count is 14
 * and the offsets are 10 for statusListeners, 11 for status, 12 for link and 13 for _selected.
 */
public static int VCNT$() {
    if (VCNT$ == -1)
    {
        final int count = VCNT$ = CheckBox.VCNT$() + 4;
        VOFF$statusListeners = count - 4;
        VOFF$status = count - 3;
        VOFF$link = count - 2;
        VOFF$_selected = count - 1;
    }
    return VCNT$;
}
public int count$() {
    return VCNT$();
}

@Override
public void invalidate$selected(int phase) {
    final int varState = VFLG$selected & 7;
    final boolean wasInvalid = (varState & phase) == varState;
    if (wasInvalid) {
        super.invalidate$selected(phase);
        phase &= ~0x22;
        invalidateSelectedField(phase);
    }
}

public Sequence<? extends Function1<Void, ? super Boolean>> get$statusListeners() {
    return WithStatus.get$statusListeners(this);
}

public Function1<Void, ? super Boolean> elem$statusListeners(final int index) {
    return WithStatus.elem$statusListeners(this, index);
}

public int size$statusListeners() {
    return WithStatus.size$statusListeners(this);
}

public void invalidate$statusListeners(final int modifiedStart, final int modifiedEnd, final int newLength, final int phase) {
    // The mixin is told about listener changes only when bit 0x10 of this variable's flags is set.
    // Otherwise the call does nothing.
    if ((VFLG$statusListeners & 0x10) == 16)
    WithStatus.invalidate$statusListeners(this, modifiedStart, modifiedEnd, newLength, phase);
}

public void onReplace$statusListeners(final int startPos, final int endPos, final int newLength) {
    WithStatus.onReplace$statusListeners(this, startPos, endPos, newLength);
}

public Sequence<? extends Function1<Void, ? super Boolean>> getMixin$statusListeners() {
    return this.$statusListeners;
}

public int getVOFF$statusListeners() {
    return CheckBoxEx.VOFF$statusListeners;
}

public Sequence<? extends Function1<Void, ? super Boolean>> setMixin$statusListeners(final Sequence<? extends Function1<Void, ? super Boolean>> val) {
    this.$statusListeners = val;
    return val;
}

public boolean get$status() {
    return (WithStatus.get$status(this));
}

public boolean set$status(final boolean value) {
    return (WithStatus.set$status(this, value));
}

public void invalidate$status(int phase) {
    final int varState = VFLG$status & 7;
    final boolean wasInvalid = (varState & phase) == varState;
    if (wasInvalid) {
        WithStatus.invalidate$status(this, phase);
        phase &= ~0x22;
    }
    else {
        WithStatus.invalidate$status(this, phase);
    }
}

public void onReplace$status(final boolean oldValue, final boolean newValue) {
    WithStatus.onReplace$status(this, oldValue, newValue);
}

public boolean getMixin$status() {
    return this.$status;
}

public int getVOFF$status() {
    return CheckBoxEx.VOFF$status;
}

public boolean setMixin$status(final boolean val) {
    this.$status = val;
    return val;
}

public ORMLink get$link() {
    return this.$link;
}

public ORMLink set$link(final ORMLink value) {
    // When flag bit 0x200 is set, restrictSet$ is consulted before any change is made.
    if ((VFLG$link & 0x200) != 0) {
        restrictSet$(VFLG$link);
    }
    final ORMLink oldValue = this.$link;
    final int flagsX = VFLG$link;
    VFLG$link |= 0x18;
    // The update runs when the reference differs, or when bit 0x10 was clear before this call, so
    // the first set still notifies dependents even if the value is the same. The phase 97 (0x61)
    // gives the state 6 before the store, and 94 (0x5E) gives the state 5 after it.
    if ((oldValue != value) || ((flagsX & 0x10) == 0)) {
        invalidate$link(97);
        this.$link = value;
        invalidate$link(94);
        onReplace$link(oldValue, value);
    }
    // Whether or not anything changed, the low three state bits end at 1.
    VFLG$link = (short)((VFLG$link & ~7) | 1);
    return (this.$link);
}

public void invalidate$link(int phase) {
    final int varState = VFLG$link & 7;
    final boolean wasInvalid = (varState & phase) == varState;
    if (wasInvalid) {
        // The new state is the phase shifted right by four. For example, phase 97 gives 6.
        // Dependents are notified through this variable's offset.
        VFLG$link = (short)((VFLG$link & ~7) | (phase >> 4));
        phase &= ~0x22;
        notifyDependents$(VOFF$link, phase);
    }
}

public void onReplace$link(final ORMLink oldValue, final ORMLink newValue) {
}

// Lazily re-reads the inherited "selected" value and reports a change to the status.
private boolean getSelectedField() {
    // With bits 0x18 both clear, only 0x400 is recorded and the stored copy is returned unread. A
    // re-read happens only when bits 0x100 and 0x4 are both set (0x104 = 260).
    if ((VFLG$_selected & 0x18) == 0) {
        VFLG$_selected |= 0x400;
    }
    else if ((VFLG$_selected & 0x104) == 260) {
        final int saveFlags = VFLG$_selected;
        VFLG$_selected = (short)((VFLG$_selected & ~0x18) | 0);
        final boolean newValue = get$selected();
        VFLG$_selected |= 0x200;
        // If selected's read left the low bits reading 4 under mask 5, the saved flags come back
        // and the fresh value is returned without being stored.
        if ((VFLG$_selected & 5) == 4) {
            VFLG$_selected = (short)saveFlags;
        return newValue;
        }
        final boolean oldValue = $_selected;
        // The low bits are set to 1 before the callback runs, so a nested getSelectedField call
        // fails the 260 test and returns the stored value instead of reading again.
        VFLG$_selected = (short)((VFLG$_selected & ~7) | 0x19);
        if ((oldValue != newValue) || ((saveFlags & 0x10) == 0)) {
            $_selected = newValue;
            onReplaceSelectedField(oldValue, newValue);
        }
    }
    return (this.$_selected);
}

private void invalidateSelectedField(int phase) {
    final int varState = VFLG$_selected & 7;
    final boolean wasInvalid = (varState & phase) == varState;
    if (wasInvalid) {
        // With phase bit 8 set, nothing happens while the inherited selected flags read 4 under
        // mask 5.
        if (((phase & 8) == 8) && ((VFLG$selected & 5) == 4)) {
            return;
        }
        VFLG$_selected = (short)((VFLG$_selected & ~7) | (phase >> 4));
        phase &= ~0x22;
        if ((phase & 8) == 8) {
            // Only when bit 0x40 is set does a phase with bit 8 trigger an eager re-read, which
            // can lead on to setStatus.
            if ((VFLG$_selected & 0x40) == 64) {
                getSelectedField();
            }
        }
    }
}

private void onReplaceSelectedField(final boolean oldValue, final boolean newValue) {
    // The arguments are ignored. The inner read returns the value just stored, because the low
    // state bits were already reset to 1.
    setStatus(getSelectedField());
}

@Override
public void applyDefaults$(final int varNum) {
    // Defaults are applied only to slots that varTestBits$ accepts with masks 56 and 8. The link
    // slot, -2, has no case of its own and goes to CheckBox's default handling.
    if (this.varTestBits$(varNum, 56, 8)) {
        switch (varNum - VCNT$){
        case -1 : {
            // The two invalidation passes, with phases 65 and 92, go first, and then a read is
            // forced if bit 0x400 or 0x40 is set. This way the status picks up the initial
            // selected value.
            invalidateSelectedField(65);
            invalidateSelectedField(92);
            if ((VFLG$_selected & 0x440) != 0) {
                getSelectedField();
            }
            break;
        }
        case -4:
        {
            WithStatus.applyDefaults$(this, varNum);
            break;
        }
        case -3:
        {
            WithStatus.applyDefaults$(this, varNum);
            break;
        }
        default:
        {
            super.applyDefaults$( varNum);
        }
        }
    }
}

@Override
public Object invoke$(final int funcNum, final Object arg1, final Object arg2, final Object[] args) {
    // Function numbers from the WithStatus base upward belong to the mixin. Lower numbers belong
    // to CheckBox.
    if (funcNum >= FCNT$com$eltabex$eva$clz2ddl$cmpt$WithStatus) {
        return WithStatus.invoke$(this, funcNum, arg1, arg2, args);
    }
    return super.invoke$(funcNum , arg1, arg2, args);
}

@Override
public void initVars$() {
    super.initVars$();
    WithStatus.initVars$ (this);
}

private static int DCNT$ = -1;
public static int DCNT$() {
    if (DCNT$ == -1)
    DCNT$ = (DCNT$com$eltabex$eva$clz2ddl$cmpt$WithStatus = CheckBox.DCNT$ ()) + WithStatus.DCNT$() + 0;
    return DCNT$;
}

private static int FCNT$ = -1;
public static int FCNT$() {
    if (FCNT$ == -1)
    FCNT$ = (FCNT$com$eltabex$eva$clz2ddl$cmpt$WithStatus = CheckBox.FCNT$ ()) + WithStatus.FCNT$();
    return FCNT$ + 0;
}

public static int DCNT$com$eltabex$eva$clz2ddl$cmpt$WithStatus;
public int DCNT$com$eltabex$eva$clz2ddl$cmpt$WithStatus() {
    return DCNT$com$eltabex$eva$clz2ddl$cmpt$WithStatus;
}

public static int FCNT$com$eltabex$eva$clz2ddl$cmpt$WithStatus;
public int FCNT$com$eltabex$eva$clz2ddl$cmpt$WithStatus() {
    return FCNT$com$eltabex$eva$clz2ddl$cmpt$WithStatus;
}

@Override
public boolean update$(final FXObject obj, final int depNum, final int startPos, final int endPos, final int newLength, final int phase) {
    // Dependency numbers are split the same way as function numbers: from the mixin's base upward
    // they go to WithStatus.
    if (depNum >= DCNT$com$eltabex$eva$clz2ddl$cmpt$WithStatus) {
        return WithStatus.update$(this, obj, depNum, startPos, endPos, newLength, phase);
    }
    return super.update$(obj, depNum , startPos, endPos, newLength, phase);
}

@Override
public Object get$(final int varNum) {
    switch (varNum - VCNT$){
    case -1 : {
        // Reading the _selected slot by number goes through getSelectedField, so it can refresh
        // the copy and update the status as a side effect.
        return getSelectedField();
    }
    case -4:
    {
        return get$statusListeners();
    }
    case -3:
    {
        return get$status();
    }
    case -2:
    {
        return get$link();
    }
    default:
    {
    return super.get$(varNum);
    }
    }
}

@Override
public Object elem$(final int varNum, final int pos) {
    switch (varNum - VCNT$){
    case -4 :  {
        return elem$statusListeners(pos);
    }
    default: { 
        return super.elem$(varNum, pos);
    }
    }
}

@Override
public int size$(final int varNum) {
    switch (varNum - VCNT$){
    case -4 :  {
        return size$statusListeners();
    }
    default: { 
        return super.size$(varNum);
    }
    }
}

@Override
public void set$(final int varNum, final Object value) {
    switch (varNum - VCNT$){
    case -4 :  {
        // Sequence writes go through Sequences.set with this variable's offset, unlike seq$ below,
        // which stores the sequence directly through setMixin$statusListeners.
        Sequences.set(this, getVOFF$statusListeners(), (Sequence) value);
        break;
    }
    case -3 :  {
        // The Object is turned into a boolean with Util.objectToBoolean before the mixin setter is
        // called.
        set$status(Util.objectToBoolean(value));
        break;
    }
    case -2 :  {
        set$link((ORMLink) value);
        break;
    }
    default: { 
        super.set$(varNum, value);
    }
    }
}

@Override
public void seq$(final int varNum, final Object value) {
    switch(varNum - VCNT$) {
    case -4:  {
        // The value is stored without any invalidation or replace callback.
        setMixin$statusListeners((Sequence) value);
        break;
    }
    default: {
        super.seq$(varNum, value);
    }
    }
}

@Override
public void invalidate$(final int varNum, final int startPos, final int endPos, final int newLength, final int phase) {
    switch (varNum - VCNT$){
    case -4 :  {
        invalidate$statusListeners(startPos, endPos, newLength, phase);
        break;
    }
    case -3 :  {
        invalidate$status(phase);
        break;
    }
    case -2 :  {
        invalidate$link(phase);
        break;
    }
    case -1 : {
        invalidateSelectedField(phase);
        break;
    }
    default: { 
        super.invalidate$(varNum, startPos, endPos, newLength, phase);
    }
    }
}

@Override
public int varChangeBits$(final int varNum, final int clearBits, final int setBits) {
    switch (varNum - VCNT$){
    case -4:
    // The bits are cleared before new ones are set, so a bit in both masks ends up set. For
    // example, flags 0x19 with clearBits 7 and setBits 1 give 0x19. The method returns the new
    // flags.
    return this.VFLG$statusListeners = (short)((this.VFLG$statusListeners & ~clearBits) | setBits);
    case -3:
    return this.VFLG$status = (short)((this.VFLG$status & ~clearBits) | setBits);
    case -2:
    return this.VFLG$link = (short)((this.VFLG$link & ~clearBits) | setBits);
    case -1:
    return this.VFLG$_selected = (short)((this.VFLG$_selected & ~clearBits) | setBits);
    default:
    return super.varChangeBits$(varNum, clearBits, setBits);
    }
}

/**
 * The boolean constructor computes the static counts first, and only then does initialize$(true)
 * run the init sequence that needs them.
 */
public CheckBoxEx() {
    this(false);
    initialize$(true);
}

@Inherited
public void addStatusListener(Function1<Void, ? super Boolean> listener) {WithStatus.addStatusListener$impl(this, listener);
}

@Inherited
public void removeStatusListener(Function1<Void, ? super Boolean> listener) {WithStatus.removeStatusListener$impl(this, listener);
}

@Inherited
public void setStatus(boolean status) {WithStatus.setStatus$impl(this, status);
}

public CheckBoxEx(final boolean dummy) {
    super(dummy);
    // All three counts are computed here so that offsets and bases are set before any numbered
    // access.
    VCNT$();
    DCNT$();
    FCNT$();
}

@Override
public void userInit$() {
    // CheckBox's initialization runs first and then the mixin's, the same order used by initVars$
    // and postInit$.
    super.userInit$();
    WithStatus.userInit$ (this);
}

@Override
public void postInit$() {
    super.postInit$();
    WithStatus.postInit$ (this);
}

}

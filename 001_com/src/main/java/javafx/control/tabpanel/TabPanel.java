/*
 * Holds a tab row's five variables (items, the two item alignments, spacing and the click handler)
 * under a slot-and-flag scheme shared with Control. VCNT$() gives each variable a slot number just
 * after Control's, and the generic get$, set$, invalidate$ and varChangeBits$ dispatch on varNum
 * minus VCNT$ to the per-variable methods. Each setter notifies dependents in two invalidation
 * passes around the write. applyDefaults$ builds and installs the default TabPanelSkin.
 */
package javafx.control.tabpanel;

import com.sun.javafx.functions.Function1;
import com.sun.javafx.runtime.FXObject;
import com.sun.javafx.runtime.TypeInfo;
import com.sun.javafx.runtime.Util;
import com.sun.javafx.runtime.annotation.Public;
import com.sun.javafx.runtime.annotation.SourceName;
import com.sun.javafx.runtime.sequence.Sequence;
import com.sun.javafx.runtime.sequence.SequenceRef;
import com.sun.javafx.runtime.sequence.Sequences;
import com.sun.javafx.scene.control.skin.SkinBase;

import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Control;

/**
 * A row of tab buttons. items are the nodes shown in the row (TabPanelSkin lays them out in an
 * HBox bound to items, itemHPos, itemVPos, spacing, width and height); a TabButton whose tabPanel
 * is this panel hands its clicks to onTabButtonClick.
 */
@Public
public class TabPanel extends Control implements FXObject {
    /**
     * The sentinel -1 means the slots are not computed yet; VCNT$() replaces it on its first call.
     */
    private static int VCNT$ = -1;
    public static int VOFF$items;
    public static int VOFF$itemHPos;
    public static int VOFF$itemVPos;
    public static int VOFF$spacing;
    public static int VOFF$onTabButtonClick;
    /**
     * Flag word per variable. The low three bits hold the state the invalidate methods step
     * through, each setter ORs in 0x10 and 0x08, and 0x200 sends a set through restrictSet$. For
     * items, 0x100 lets get$items make a SequenceRef; items starts at 129 (0x81).
     */
    public short VFLG$items = 129;
    public short VFLG$itemHPos = 1;
    public short VFLG$itemVPos = 1;
    public short VFLG$spacing = 1;
    public short VFLG$onTabButtonClick = 1;
    @Public
    @SourceName("items")
    public Sequence<? extends Node> $items = (Sequence) TypeInfo.getTypeInfo().emptySequence;
    @Public
    @SourceName("itemHPos")
    public HPos $itemHPos;
    @Public
    @SourceName("itemVPos")
    public VPos $itemVPos;
    @Public
    @SourceName("spacing")
    public float $spacing;
    @Public
    @SourceName("onTabButtonClick")
    public Function1<Void, TabButton> $onTabButtonClick;

    /**
     * The five variables take the numbers just after Control's, in the order of the switches
     * below (varNum - VCNT$ from -5 to -1).
     */
    public static int VCNT$() {
        // Example: if Control.VCNT$() is 40, VCNT$ becomes 45 and the slots run from 40 for items
        // to 44 for onTabButtonClick, so get$ sees 40 - 45 = -5 for items.
        if (VCNT$ == -1) {
            VCNT$ = Control.VCNT$() + 5;
            VOFF$items = VCNT$ - 5;
            VOFF$itemHPos = VCNT$ - 4;
            VOFF$itemVPos = VCNT$ - 3;
            VOFF$spacing = VCNT$ - 2;
            VOFF$onTabButtonClick = VCNT$ - 1;
        }
        return VCNT$;
    }

    public int count$() {
        return VCNT$();
    }

    public Sequence<? extends Node> get$items() {
        // Any sequence other than the shared empty one is returned as is; only with bit 0x100 set
        // does an unset items become a SequenceRef bound to this panel's items slot.
        if ($items == TypeInfo.getTypeInfo().emptySequence && (VFLG$items & 0x100) == 256) {
            $items = (Sequence) new SequenceRef(TypeInfo.getTypeInfo(), this, VOFF$items);
        }
        return $items;
    }

    public Node elem$items(int index$) {
        // Reads $items directly rather than through get$items, so no SequenceRef is made here.
        return $items.get(index$);
    }

    public int size$items() {
        return $items.size();
    }

    /**
     * Dependents (the skin's content) hear of every replaced range once items has been set.
     */
    public void invalidate$items(int startPos$, int endPos$, int newLength$, int phase$) {
        // Bit 0x10 gates forwarding; until it is set, range changes reach no dependent.
        if ((VFLG$items & 0x10) == 16) {
            notifyDependents$(VOFF$items, startPos$, endPos$, newLength$, phase$);
        }
    }

    public HPos get$itemHPos() {
        return $itemHPos;
    }

    public HPos set$itemHPos(HPos value) {
        // Checked before any state changes, so restrictSet$ sees the old value and flags.
        if ((VFLG$itemHPos & 0x200) != 0) {
            restrictSet$(VFLG$itemHPos);
        }
        final HPos oldValue$ = $itemHPos;
        // The flags are captured before 0x18 is ORed in, so the first set (0x10 still clear)
        // notifies even when the value is unchanged, for example null written over the initial
        // null.
        final int flags$ = VFLG$itemHPos;
        VFLG$itemHPos |= 0x18;
        if ((oldValue$ != value) || ((flags$ & 0x10) == 0)) {
            // Two passes bracket the write: 97 moves the state from 1 to 97 >> 4 = 6 and notifies
            // with 97 & ~0x22 = 65, then 94 moves 6 to 5 and notifies with 92.
            invalidate$itemHPos(97);
            $itemHPos = value;
            invalidate$itemHPos(94);
        }
        // Puts the state bits back to 1 whatever the passes left, ready for the next set.
        VFLG$itemHPos = (short) (VFLG$itemHPos & ~7 | 1);
        return $itemHPos;
    }

    public void invalidate$itemHPos(int phaseId$) {
        final int state$ = VFLG$itemHPos & 7;
        // A pass runs only if every current state bit is also in phaseId$; state 6 with phase 97
        // gives 6 & 97 = 0, so a repeated first pass notifies nobody.
        if ((state$ & phaseId$) == state$) {
            VFLG$itemHPos = (short) (VFLG$itemHPos & ~7 | phaseId$ >> 4);
            notifyDependents$(VOFF$itemHPos, phaseId$ & ~0x22);
        }
    }

    public VPos get$itemVPos() {
        return $itemVPos;
    }

    public VPos set$itemVPos(VPos value) {
        if ((VFLG$itemVPos & 0x200) != 0) {
            restrictSet$(VFLG$itemVPos);
        }
        final VPos oldValue$ = $itemVPos;
        final int flags$ = VFLG$itemVPos;
        VFLG$itemVPos |= 0x18;
        if ((oldValue$ != value) || ((flags$ & 0x10) == 0)) {
            invalidate$itemVPos(97);
            $itemVPos = value;
            invalidate$itemVPos(94);
        }
        VFLG$itemVPos = (short) (VFLG$itemVPos & ~7 | 1);
        return $itemVPos;
    }

    public void invalidate$itemVPos(int phaseId$) {
        final int state$ = VFLG$itemVPos & 7;
        if ((state$ & phaseId$) == state$) {
            VFLG$itemVPos = (short) (VFLG$itemVPos & ~7 | phaseId$ >> 4);
            notifyDependents$(VOFF$itemVPos, phaseId$ & ~0x22);
        }
    }

    public float get$spacing() {
        return $spacing;
    }

    public float set$spacing(float value) {
        if ((VFLG$spacing & 0x200) != 0) {
            restrictSet$(VFLG$spacing);
        }
        final float oldValue$ = $spacing;
        final int flags$ = VFLG$spacing;
        VFLG$spacing |= 0x18;
        // For floats, != is true when both values are NaN, so setting NaN always runs both passes.
        if ((oldValue$ != value) || ((flags$ & 0x10) == 0)) {
            invalidate$spacing(97);
            $spacing = value;
            invalidate$spacing(94);
        }
        VFLG$spacing = (short) (VFLG$spacing & ~7 | 1);
        return $spacing;
    }

    public void invalidate$spacing(int phaseId$) {
        final int state$ = VFLG$spacing & 7;
        if ((state$ & phaseId$) == state$) {
            VFLG$spacing = (short) (VFLG$spacing & ~7 | phaseId$ >> 4);
            notifyDependents$(VOFF$spacing, phaseId$ & ~0x22);
        }
    }

    public Function1<Void, TabButton> get$onTabButtonClick() {
        return $onTabButtonClick;
    }

    public Function1<Void, TabButton> set$onTabButtonClick(Function1<Void, TabButton> value) {
        if ((VFLG$onTabButtonClick & 0x200) != 0) {
            restrictSet$(VFLG$onTabButtonClick);
        }
        final Function1<Void, TabButton> oldValue$ = $onTabButtonClick;
        final int flags$ = VFLG$onTabButtonClick;
        VFLG$onTabButtonClick |= 0x18;
        // Handlers are compared by reference, so a distinct but equivalent function still
        // notifies.
        if ((oldValue$ != value) || ((flags$ & 0x10) == 0)) {
            invalidate$onTabButtonClick(97);
            $onTabButtonClick = value;
            invalidate$onTabButtonClick(94);
        }
        VFLG$onTabButtonClick = (short) (VFLG$onTabButtonClick & ~7 | 1);
        return $onTabButtonClick;
    }

    public void invalidate$onTabButtonClick(int phaseId$) {
        final int state$ = VFLG$onTabButtonClick & 7;
        if ((state$ & phaseId$) == state$) {
            VFLG$onTabButtonClick = (short) (VFLG$onTabButtonClick & ~7 | phaseId$ >> 4);
            notifyDependents$(VOFF$onTabButtonClick, phaseId$ & ~0x22);
        }
    }

    /**
     * items starts empty; the default skin is a TabPanelSkin whose control is this panel.
     */
    @Override
    public void applyDefaults$(final int varNum$) {
        // Acts only when varTestBits$ accepts this slot's flags for masks 56 and 8; otherwise no
        // default is applied, not even the inherited one.
        if (varTestBits$(varNum$, 56, 8)) {
            if (varNum$ == VOFF$items) {
                // The default is the shared empty sequence, the same object get$items tests for.
                Sequences.set(this, VOFF$items, (Sequence) TypeInfo.getTypeInfo().emptySequence);
                return;
            }
            if (varNum$ == Control.VOFF$skin) {
                // Built with the boolean constructor and set up by hand: the control slot is
                // cleared and given 8, every slot gets 8, control is bound to this panel, the rest
                // take their defaults, and complete$ runs last.
                final TabPanelSkin skin$ = new TabPanelSkin(true);
                skin$.initVars$();
                // A clear mask of -1 wipes every flag bit of the control slot before 8 is set.
                skin$.varChangeBits$(SkinBase.VOFF$control, -1, 8);
                final int count$ = skin$.count$();
                for (int i = 0; i < count$; i++) {
                    skin$.varChangeBits$(i, 0, 8);
                    if (i == SkinBase.VOFF$control) {
                        skin$.set$control(this);
                    } else {
                        skin$.applyDefaults$(i);
                    }
                }
                skin$.complete$();
                // Installed only after complete$, so set$skin receives a fully built skin.
                set$skin(skin$);
                return;
            }
            super.applyDefaults$(varNum$);
        }
    }

    @Override
    public Object get$(final int varNum$) {
        // Slots in Control's range give values outside -5..-1 and fall through to the default,
        // which reaches Control.
        switch (varNum$ - VCNT$) {
            case -5: return get$items();
            case -4: return get$itemHPos();
            case -3: return get$itemVPos();
            case -2: return get$spacing();
            case -1: return get$onTabButtonClick();
            default: return super.get$(varNum$);
        }
    }

    @Override
    public Object elem$(final int varNum$, final int index$) {
        return varNum$ == VOFF$items ? elem$items(index$) : super.elem$(varNum$, index$);
    }

    @Override
    public int size$(final int varNum$) {
        return varNum$ == VOFF$items ? size$items() : super.size$(varNum$);
    }

    @Override
    public void set$(final int varNum$, final Object value$) {
        switch (varNum$ - VCNT$) {
            // Spacing is converted with Util.objectToFloat because value$ arrives as an Object.
            case -5: Sequences.set(this, VOFF$items, (Sequence) value$); break;
            case -4: set$itemHPos((HPos) value$); break;
            case -3: set$itemVPos((VPos) value$); break;
            case -2: set$spacing(Util.objectToFloat(value$)); break;
            case -1: set$onTabButtonClick((Function1<Void, TabButton>) value$); break;
            default: super.set$(varNum$, value$);
        }
    }

    @Override
    public void seq$(final int varNum$, final Object value$) {
        if (varNum$ == VOFF$items) {
            // Stores the sequence as is, with no flag change and no notification.
            $items = (Sequence) value$;
        } else {
            super.seq$(varNum$, value$);
        }
    }

    @Override
    public void invalidate$(final int varNum$, final int startPos$, final int endPos$, final int newLength$, final int phase$) {
        switch (varNum$ - VCNT$) {
            // Only items takes the range arguments; the other four pass just the phase.
            case -5: invalidate$items(startPos$, endPos$, newLength$, phase$); break;
            case -4: invalidate$itemHPos(phase$); break;
            case -3: invalidate$itemVPos(phase$); break;
            case -2: invalidate$spacing(phase$); break;
            case -1: invalidate$onTabButtonClick(phase$); break;
            default: super.invalidate$(varNum$, startPos$, endPos$, newLength$, phase$);
        }
    }

    @Override
    public int varChangeBits$(final int varNum$, final int clearBits$, final int setBits$) {
        switch (varNum$ - VCNT$) {
            // Clears, then sets: 129 with clear 0 and set 8 gives 137, and the new flags are
            // returned.
            case -5: return VFLG$items = (short) (VFLG$items & ~clearBits$ | setBits$);
            case -4: return VFLG$itemHPos = (short) (VFLG$itemHPos & ~clearBits$ | setBits$);
            case -3: return VFLG$itemVPos = (short) (VFLG$itemVPos & ~clearBits$ | setBits$);
            case -2: return VFLG$spacing = (short) (VFLG$spacing & ~clearBits$ | setBits$);
            case -1: return VFLG$onTabButtonClick = (short) (VFLG$onTabButtonClick & ~clearBits$ | setBits$);
            default: return super.varChangeBits$(varNum$, clearBits$, setBits$);
        }
    }

    public TabPanel() {
        // this(false) fixes the slot numbers first, so initialize$(true) runs with them in place.
        this(false);
        initialize$(true);
    }

    public TabPanel(final boolean dummy) {
        super(dummy);
        // Makes sure the static slot numbers exist before any instance method reads them, for
        // panels made with either constructor.
        VCNT$();
    }
}

package javafx.control.tabpanel;

import com.sun.javafx.runtime.ErrorHandler;
import com.sun.javafx.runtime.FXBase;
import com.sun.javafx.runtime.FXObject;
import com.sun.javafx.runtime.TypeInfo;
import com.sun.javafx.runtime.Util;
import com.sun.javafx.runtime.annotation.Def;
import com.sun.javafx.runtime.annotation.Public;
import com.sun.javafx.runtime.annotation.ScriptPrivate;
import com.sun.javafx.runtime.annotation.SourceName;
import com.sun.javafx.runtime.sequence.Sequence;
import com.sun.javafx.runtime.sequence.SequenceRef;
import com.sun.javafx.runtime.sequence.Sequences;
import com.sun.javafx.scene.control.skin.SkinBase;

import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.layout.Container;
import javafx.scene.layout.HBox;
import javafx.scene.layout.LayoutInfo;

/**
 * Default skin implementation for the <code>TabPanel</code>: lays out the
 * panel's items in an <code>HBox</code> bound to the panel's settings.
 */
@Public
public class TabPanelSkin extends SkinBase implements FXObject {
    /**
     * Holds -1 until VCNT$() first runs, after which it is the total variable count of this class
     * including SkinBase's; the -1 doubles as the not-yet-computed marker.
     */
    private static int VCNT$ = -1;
    /**
     * Offsets of this class's nine variables, all zero until VCNT$() assigns them as the last nine
     * slots after SkinBase's. The switches in get$, set$, invalidate$, varChangeBits$ and
     * applyDefaults$ subtract VCNT$ from an offset, so tabPanel shows up as case -9 and the height
     * cache as case -1; adding a variable means shifting every one of these together.
     */
    public static int VOFF$tabPanel;
    public static int VOFF$hbox;
    public static int VOFF$TabPanelSkin$$hpos$ol$0;
    public static int VOFF$TabPanelSkin$$nodeVPos$ol$1;
    public static int VOFF$TabPanelSkin$$spacing$ol$2;
    /**
     * Offset of the contentSource variable, which is declared under the source name _$v;
     * DEP$_$v$_$items refers to the items of that same variable.
     */
    public static int VOFF$_$v;
    public static int VOFF$TabPanelSkin$$content$ol$3;
    public static int VOFF$TabPanelSkin$$width$ol$4;
    public static int VOFF$TabPanelSkin$$height$ol$5;
    /**
     * One flag short per variable. The low three bits hold a state that each invalidate method
     * compares with the incoming phase and then overwrites with phase >> 4, while higher bits such
     * as 0x08, 0x10, 0x80, 0x100 and 0x400 choose the branches the getters take, as traced in
     * get$tabPanel.
     */
    private short VFLG$tabPanel = 769;
    /**
     * get$hbox never reads these flags; in this class they are written only through
     * varChangeBits$.
     */
    private short VFLG$hbox = 513;
    public short VFLG$TabPanelSkin$$hpos$ol$0 = 781;
    public short VFLG$TabPanelSkin$$nodeVPos$ol$1 = 781;
    public short VFLG$TabPanelSkin$$spacing$ol$2 = 781;
    /**
     * The contentSource flags have no public offset name other than VOFF$_$v; the size method for
     * content forces their low five bits to 0x19 before its first invalidation pass.
     */
    private short VFLG$contentSource = 781;
    public short VFLG$TabPanelSkin$$content$ol$3 = 781;
    public short VFLG$TabPanelSkin$$width$ol$4 = 781;
    public short VFLG$TabPanelSkin$$height$ol$5 = 781;
    /**
     * Cached control cast to TabPanel, written only by get$tabPanel after a recomputation; update$
     * compares notification sources against this field directly, so matching a notification never
     * triggers a recomputation.
     */
    @Def
    @ScriptPrivate
    @SourceName("tabPanel")
    private TabPanel $tabPanel;
    /**
     * Set once, at the end of the defaults step for hbox, and read by userInit$ when the HBox is
     * added to the skin's content.
     */
    @Def
    @ScriptPrivate
    @SourceName("hbox")
    private HBox $hbox;
    /**
     * Cached copy of the panel's itemHPos, or null while there is no panel; TabHBox reads it for
     * its own hpos.
     */
    @ScriptPrivate
    @SourceName("$hpos$ol$0")
    public HPos $TabPanelSkin$$hpos$ol$0;
    /**
     * Cached copy of the panel's itemVPos, or null with no panel; feeds TabHBox's nodeVPos.
     */
    @ScriptPrivate
    @SourceName("$nodeVPos$ol$1")
    public VPos $TabPanelSkin$$nodeVPos$ol$1;
    /**
     * Cached panel spacing; 0.0 while there is no panel.
     */
    @ScriptPrivate
    @SourceName("$spacing$ol$2")
    public float $TabPanelSkin$$spacing$ol$2;
    /**
     * A second cached copy of the panel, kept apart from $tabPanel because it owns the dependency
     * on the panel's items: invalidate$contentSource removes that dependency from the old value
     * and adds it to the new one, and update$ matches items notifications against this field.
     */
    @ScriptPrivate
    @SourceName("_$v")
    private TabPanel $contentSource;
    /**
     * Running length of the content sequence as last reported. The content invalidation adjusts
     * it, and invalidate$contentSource uses it as the old length when the source panel changes. It
     * starts at 0, matching the empty sequence below.
     */
    @ScriptPrivate
    @SourceName("_$w")
    private int $contentLength = 0;
    /**
     * Starts as the shared empty sequence; the content getter replaces it with a SequenceRef once
     * bit 0x100 of its flags is set, while the element and size methods go straight to the source
     * panel's items.
     */
    @ScriptPrivate
    @SourceName("$content$ol$3")
    public Sequence<? extends Node> $TabPanelSkin$$content$ol$3 = (Sequence) TypeInfo.getTypeInfo().emptySequence;
    /**
     * Cached panel width and height, both 0.0 with no panel; TabLayoutInfo reads them for its own
     * width and height.
     */
    @ScriptPrivate
    @SourceName("$width$ol$4")
    public float $TabPanelSkin$$width$ol$4;
    @ScriptPrivate
    @SourceName("$height$ol$5")
    public float $TabPanelSkin$$height$ol$5;
    /**
     * Holds -1 until DCNT$() assigns the dependency numbers below.
     */
    private static int DCNT$ = -1;
    /**
     * Dependency numbers that tag this skin's registrations on the panel, so update$ can tell
     * which panel variable changed; all zero until DCNT$() assigns them.
     */
    public static int DEP$tabPanel$_$itemHPos;
    public static int DEP$_$v$_$items;
    public static int DEP$tabPanel$_$height;
    public static int DEP$tabPanel$_$width;
    public static int DEP$tabPanel$_$spacing;
    public static int DEP$tabPanel$_$itemVPos;

    /**
     * Computes the offsets once: the count is SkinBase's count plus nine, and each offset is
     * counted back from it in declaration order. With SkinBase reporting 20 variables, VCNT$
     * becomes 29, tabPanel gets 20 and the height cache 28, so 20 - 29 = -9 selects the tabPanel
     * case in every switch.
     */
    public static int VCNT$() {
        if (VCNT$ == -1) {
            int $count = VCNT$ = SkinBase.VCNT$() + 9;
            VOFF$tabPanel = $count - 9;
            VOFF$hbox = $count - 8;
            VOFF$TabPanelSkin$$hpos$ol$0 = $count - 7;
            VOFF$TabPanelSkin$$nodeVPos$ol$1 = $count - 6;
            VOFF$TabPanelSkin$$spacing$ol$2 = $count - 5;
            VOFF$_$v = $count - 4;
            VOFF$TabPanelSkin$$content$ol$3 = $count - 3;
            VOFF$TabPanelSkin$$width$ol$4 = $count - 2;
            VOFF$TabPanelSkin$$height$ol$5 = $count - 1;
        }
        return VCNT$;
    }

    /**
     * Instance access to the variable count; returns the same value as VCNT$().
     */
    public int count$() {
        return VCNT$();
    }

    /**
     * Because tabPanel is computed from control, any invalidation of control that passes the state
     * test is forwarded to tabPanel after the superclass has handled control itself.
     */
    @Override
    public void invalidate$control(int phase$) {
        int varState$ = VFLG$control & 7;
        // The phase passes only if every state bit already set is also in phase$. With state 1,
        // phase 65 passes (1 & 65 = 1) but phase 92 does not (1 & 92 = 0); a state of 0 passes any
        // phase.
        boolean wasInvalid$ = (varState$ & phase$) == varState$;
        if (wasInvalid$) {
            super.invalidate$control(phase$);
            // Bits 0x22 are cleared before the phase is passed on, so dependents never see them;
            // the same masking follows every state update in this class.
            phase$ &= ~0x22;
            invalidate$tabPanel(phase$);
        }
    }

    /**
     * Recomputes the cached panel on demand. If bits 0x18 are both clear, it only records bit
     * 0x400 and returns the field as it is. If bits 0x100 and 0x04 are both set (0x104 masks to
     * 260), it reads the control, casts it and caches it. In every other case the cached field is
     * returned unchanged.
     */
    private TabPanel get$tabPanel() {
        if ((VFLG$tabPanel & 0x18) == 0) {
            VFLG$tabPanel |= 0x400;
        } else if ((VFLG$tabPanel & 0x104) == 260) {
            int varFlags$ = VFLG$tabPanel;
            // Clearing bits 0x18 during the computation means a nested call to this getter from
            // the control lookup takes the first branch and returns the old field instead of
            // recursing.
            VFLG$tabPanel = (short) (VFLG$tabPanel & ~0x18 | 0);
            TabPanel varNewValue$ = (TabPanel) get$control();
            VFLG$tabPanel |= 0x200;
            // If the low bits read 4 under mask 5 after the computation, the saved flags are
            // restored and the new value is returned without caching, so the next call computes it
            // again.
            if ((VFLG$tabPanel & 5) == 4) {
                VFLG$tabPanel = (short) varFlags$;
                return varNewValue$;
            }
            TabPanel varOldValue$ = $tabPanel;
            // Sets the low state to 1 along with bits 0x18; with bit 0x04 now clear, later calls
            // skip recomputation until an invalidation changes the state.
            VFLG$tabPanel = (short) (VFLG$tabPanel & ~7 | 0x19);
            // The replace handler runs on a change of identity, or when bit 0x10 was clear in the
            // saved flags; in that second case even an unchanged value, such as null replacing
            // null, reaches onReplace$tabPanel.
            if (varOldValue$ != varNewValue$ || (varFlags$ & 0x10) == 0) {
                $tabPanel = varNewValue$;
                onReplace$tabPanel(varOldValue$, varNewValue$);
            }
        }
        return $tabPanel;
    }

    /**
     * Marks tabPanel with state phase >> 4 (65 gives 4, 92 gives 5) and pushes the invalidation to
     * everything derived from it: dependents registered on its offset, the five cached panel
     * values and contentSource. The content sequence is not listed here; it is reached through
     * contentSource.
     */
    private void invalidate$tabPanel(int phase$) {
        int varState$ = VFLG$tabPanel & 7;
        boolean wasInvalid$ = (varState$ & phase$) == varState$;
        if (wasInvalid$) {
            // With bit 8 in the phase, the step is dropped when control's flags read 4 under mask
            // 5; the derived variables apply the same test against tabPanel's flags.
            if ((phase$ & 8) == 8 && (VFLG$control & 5) == 4) {
                return;
            }
            VFLG$tabPanel = (short) (VFLG$tabPanel & ~7 | phase$ >> 4);
            phase$ &= ~0x22;
            notifyDependents$(VOFF$tabPanel, phase$);
            invalidate$TabPanelSkin$$hpos$ol$0(phase$);
            invalidate$TabPanelSkin$$nodeVPos$ol$1(phase$);
            invalidate$TabPanelSkin$$spacing$ol$2(phase$);
            invalidate$contentSource(phase$);
            invalidate$TabPanelSkin$$width$ol$4(phase$);
            invalidate$TabPanelSkin$$height$ol$5(phase$);
        }
    }

    /**
     * Moves this skin's registrations from the old panel to the new one for itemHPos, itemVPos,
     * spacing, width and height, each tagged with its own DEP number so update$ can route it.
     * Items are not handled here, because invalidate$contentSource moves that dependency. Either
     * panel may be null.
     */
    private void onReplace$tabPanel(TabPanel varOldValue$, TabPanel varNewValue$) {
        int itemHPosOffset = TabPanel.VOFF$itemHPos;
        FXBase.switchDependence$(this, varOldValue$, itemHPosOffset, varNewValue$, itemHPosOffset, DEP$tabPanel$_$itemHPos);
        int itemVPosOffset = TabPanel.VOFF$itemVPos;
        FXBase.switchDependence$(this, varOldValue$, itemVPosOffset, varNewValue$, itemVPosOffset, DEP$tabPanel$_$itemVPos);
        int spacingOffset = TabPanel.VOFF$spacing;
        FXBase.switchDependence$(this, varOldValue$, spacingOffset, varNewValue$, spacingOffset, DEP$tabPanel$_$spacing);
        // Width and height offsets are asked of the panel instance rather than read from a static
        // field, so a null panel on either side supplies offset 0.
        FXBase.switchDependence$(this, varOldValue$, varOldValue$ == null ? 0 : varOldValue$.getVOFF$width(),
                varNewValue$, varNewValue$ == null ? 0 : varNewValue$.getVOFF$width(), DEP$tabPanel$_$width);
        FXBase.switchDependence$(this, varOldValue$, varOldValue$ == null ? 0 : varOldValue$.getVOFF$height(),
                varNewValue$, varNewValue$ == null ? 0 : varNewValue$.getVOFF$height(), DEP$tabPanel$_$height);
    }

    /**
     * Returns the field as stored, with no flag checks; it stays null until the defaults step for
     * hbox has built the HBox.
     */
    private HBox get$hbox() {
        return $hbox;
    }

    /**
     * Same recompute-and-cache sequence as get$tabPanel, but the value comes from the panel's
     * itemHPos (null when there is no panel) and no replace handler runs.
     */
    public HPos get$TabPanelSkin$$hpos$ol$0() {
        if ((VFLG$TabPanelSkin$$hpos$ol$0 & 0x18) == 0) {
            VFLG$TabPanelSkin$$hpos$ol$0 |= 0x400;
        } else if ((VFLG$TabPanelSkin$$hpos$ol$0 & 0x104) == 260) {
            int varFlags$ = VFLG$TabPanelSkin$$hpos$ol$0;
            VFLG$TabPanelSkin$$hpos$ol$0 = (short) (VFLG$TabPanelSkin$$hpos$ol$0 & ~0x18 | 0);
            HPos varNewValue$ = get$tabPanel() != null ? get$tabPanel().get$itemHPos() : null;
            VFLG$TabPanelSkin$$hpos$ol$0 |= 0x200;
            if ((VFLG$TabPanelSkin$$hpos$ol$0 & 5) == 4) {
                VFLG$TabPanelSkin$$hpos$ol$0 = (short) varFlags$;
                return varNewValue$;
            }
            VFLG$TabPanelSkin$$hpos$ol$0 = (short) (VFLG$TabPanelSkin$$hpos$ol$0 & ~7 | 0x19);
            $TabPanelSkin$$hpos$ol$0 = varNewValue$;
        }
        return $TabPanelSkin$$hpos$ol$0;
    }

    /**
     * Sets the state from the phase and notifies dependents of this offset, which include the
     * TabHBox that registers in its initVars$. The bit-8 shortcut looks at tabPanel's flags, the
     * variable this value is computed from.
     */
    public void invalidate$TabPanelSkin$$hpos$ol$0(int phase$) {
        int varState$ = VFLG$TabPanelSkin$$hpos$ol$0 & 7;
        boolean wasInvalid$ = (varState$ & phase$) == varState$;
        if (wasInvalid$) {
            if ((phase$ & 8) == 8 && (VFLG$tabPanel & 5) == 4) {
                return;
            }
            VFLG$TabPanelSkin$$hpos$ol$0 = (short) (VFLG$TabPanelSkin$$hpos$ol$0 & ~7 | phase$ >> 4);
            phase$ &= ~0x22;
            notifyDependents$(VOFF$TabPanelSkin$$hpos$ol$0, phase$);
        }
    }

    /**
     * Same sequence as the hpos getter, reading the panel's itemVPos; null with no panel.
     */
    public VPos get$TabPanelSkin$$nodeVPos$ol$1() {
        if ((VFLG$TabPanelSkin$$nodeVPos$ol$1 & 0x18) == 0) {
            VFLG$TabPanelSkin$$nodeVPos$ol$1 |= 0x400;
        } else if ((VFLG$TabPanelSkin$$nodeVPos$ol$1 & 0x104) == 260) {
            int varFlags$ = VFLG$TabPanelSkin$$nodeVPos$ol$1;
            VFLG$TabPanelSkin$$nodeVPos$ol$1 = (short) (VFLG$TabPanelSkin$$nodeVPos$ol$1 & ~0x18 | 0);
            VPos varNewValue$ = get$tabPanel() != null ? get$tabPanel().get$itemVPos() : null;
            VFLG$TabPanelSkin$$nodeVPos$ol$1 |= 0x200;
            if ((VFLG$TabPanelSkin$$nodeVPos$ol$1 & 5) == 4) {
                VFLG$TabPanelSkin$$nodeVPos$ol$1 = (short) varFlags$;
                return varNewValue$;
            }
            VFLG$TabPanelSkin$$nodeVPos$ol$1 = (short) (VFLG$TabPanelSkin$$nodeVPos$ol$1 & ~7 | 0x19);
            $TabPanelSkin$$nodeVPos$ol$1 = varNewValue$;
        }
        return $TabPanelSkin$$nodeVPos$ol$1;
    }

    /**
     * Same steps as the hpos invalidation, for the vertical position.
     */
    public void invalidate$TabPanelSkin$$nodeVPos$ol$1(int phase$) {
        int varState$ = VFLG$TabPanelSkin$$nodeVPos$ol$1 & 7;
        boolean wasInvalid$ = (varState$ & phase$) == varState$;
        if (wasInvalid$) {
            if ((phase$ & 8) == 8 && (VFLG$tabPanel & 5) == 4) {
                return;
            }
            VFLG$TabPanelSkin$$nodeVPos$ol$1 = (short) (VFLG$TabPanelSkin$$nodeVPos$ol$1 & ~7 | phase$ >> 4);
            phase$ &= ~0x22;
            notifyDependents$(VOFF$TabPanelSkin$$nodeVPos$ol$1, phase$);
        }
    }

    /**
     * Same sequence, reading the panel's spacing; with no panel the cached value becomes 0.0.
     */
    public float get$TabPanelSkin$$spacing$ol$2() {
        if ((VFLG$TabPanelSkin$$spacing$ol$2 & 0x18) == 0) {
            VFLG$TabPanelSkin$$spacing$ol$2 |= 0x400;
        } else if ((VFLG$TabPanelSkin$$spacing$ol$2 & 0x104) == 260) {
            int varFlags$ = VFLG$TabPanelSkin$$spacing$ol$2;
            VFLG$TabPanelSkin$$spacing$ol$2 = (short) (VFLG$TabPanelSkin$$spacing$ol$2 & ~0x18 | 0);
            float varNewValue$ = get$tabPanel() != null ? get$tabPanel().get$spacing() : 0.0F;
            VFLG$TabPanelSkin$$spacing$ol$2 |= 0x200;
            if ((VFLG$TabPanelSkin$$spacing$ol$2 & 5) == 4) {
                VFLG$TabPanelSkin$$spacing$ol$2 = (short) varFlags$;
                return varNewValue$;
            }
            VFLG$TabPanelSkin$$spacing$ol$2 = (short) (VFLG$TabPanelSkin$$spacing$ol$2 & ~7 | 0x19);
            $TabPanelSkin$$spacing$ol$2 = varNewValue$;
        }
        return $TabPanelSkin$$spacing$ol$2;
    }

    /**
     * Same steps as the hpos invalidation, for spacing.
     */
    public void invalidate$TabPanelSkin$$spacing$ol$2(int phase$) {
        int varState$ = VFLG$TabPanelSkin$$spacing$ol$2 & 7;
        boolean wasInvalid$ = (varState$ & phase$) == varState$;
        if (wasInvalid$) {
            if ((phase$ & 8) == 8 && (VFLG$tabPanel & 5) == 4) {
                return;
            }
            VFLG$TabPanelSkin$$spacing$ol$2 = (short) (VFLG$TabPanelSkin$$spacing$ol$2 & ~7 | phase$ >> 4);
            phase$ &= ~0x22;
            notifyDependents$(VOFF$TabPanelSkin$$spacing$ol$2, phase$);
        }
    }

    /**
     * Same sequence with get$tabPanel as its input, so the source panel follows the cached panel;
     * unlike get$tabPanel, it moves no dependency itself.
     */
    private TabPanel get$contentSource() {
        if ((VFLG$contentSource & 0x18) == 0) {
            VFLG$contentSource |= 0x400;
        } else if ((VFLG$contentSource & 0x104) == 260) {
            int varFlags$ = VFLG$contentSource;
            VFLG$contentSource = (short) (VFLG$contentSource & ~0x18 | 0);
            TabPanel varNewValue$ = get$tabPanel();
            VFLG$contentSource |= 0x200;
            if ((VFLG$contentSource & 5) == 4) {
                VFLG$contentSource = (short) varFlags$;
                return varNewValue$;
            }
            VFLG$contentSource = (short) (VFLG$contentSource & ~7 | 0x19);
            $contentSource = varNewValue$;
        }
        return $contentSource;
    }

    /**
     * Unlike the other invalidators, this one runs the bit-8 shortcut before the state test.
     * Phases without bit 8 (65, 97) drop the items dependency on the current source and forward a
     * content invalidation whose positions are -1000. Phases with bit 8 (92, 94) recompute the
     * source, register on its items and report the whole old range replaced by the new items.
     */
    private void invalidate$contentSource(int phase$) {
        int varState$ = VFLG$contentSource & 7;
        boolean wasInvalid$ = (varState$ & phase$) == varState$;
        if ((phase$ & 8) == 8 && (VFLG$tabPanel & 5) == 4) {
            return;
        }
        if (wasInvalid$) {
            VFLG$contentSource = (short) (VFLG$contentSource & ~7 | phase$ >> 4);
            phase$ &= ~0x22;
            if ((phase$ & 8) == 0) {
                if ($contentSource != null) {
                    FXBase.removeDependent$($contentSource, TabPanel.VOFF$items, this);
                }
                invalidate$TabPanelSkin$$content$ol$3(0, -1000, -1000, 65);
            } else {
                // Example: the old source had 3 items and the new one has 5, so oldLength is 3 and
                // newLength 5; the invalidation below then replaces positions 0..3 with 5 items,
                // leaving $contentLength at 3 + 5 - 3 = 5.
                int oldLength = $contentLength;
                // Called only for its side effect of refreshing $contentSource; the next lines
                // read the field directly.
                get$contentSource();
                int newLength = $contentSource == null ? 0 : $contentSource.size$items();
                if ($contentSource != null) {
                    // The dependency is added after the length is read. Later changes to the new
                    // panel's items arrive under DEP$_$v$_$items, and update$ forwards their
                    // ranges unchanged to the content.
                    FXBase.addDependent$($contentSource, TabPanel.VOFF$items, this, DEP$_$v$_$items);
                }
                invalidate$TabPanelSkin$$content$ol$3(0, oldLength, newLength, 92);
            }
        }
    }

    /**
     * While the field is still the shared empty sequence and bit 0x100 is set, it first calls the
     * size method, which runs the first-time setup, and then wraps this object and the content
     * offset in a SequenceRef instead of copying items. The identity comparison with emptySequence
     * is what detects a field not yet replaced.
     */
    public Sequence<? extends Node> get$TabPanelSkin$$content$ol$3() {
        if ($TabPanelSkin$$content$ol$3 == TypeInfo.getTypeInfo().emptySequence
                && (VFLG$TabPanelSkin$$content$ol$3 & 0x100) == 256) {
            size$TabPanelSkin$$content$ol$3();
            if ($TabPanelSkin$$content$ol$3 == TypeInfo.getTypeInfo().emptySequence) {
                $TabPanelSkin$$content$ol$3 = (Sequence) new SequenceRef(TypeInfo.getTypeInfo(), this,
                        VOFF$TabPanelSkin$$content$ol$3);
            }
        }
        return $TabPanelSkin$$content$ol$3;
    }

    /**
     * Ensures the first-time setup in the size method has run (it runs when bit 0x80 is clear),
     * then reads the element at pos$ from the source panel's items. Returns null when there is no
     * source panel and leaves range handling to the panel.
     */
    public Node elem$TabPanelSkin$$content$ol$3(int pos$) {
        if ((VFLG$TabPanelSkin$$content$ol$3 & 0x80) == 0) {
            size$TabPanelSkin$$content$ol$3();
        }
        if (get$contentSource() != null) {
            return get$contentSource().elem$items(pos$);
        }
        return null;
    }

    /**
     * Returns the source panel's item count, or 0 with no panel. The first call (bit 0x80 clear)
     * also sets bits 0x98 on the content flags, forces contentSource's low five bits to 0x19 and
     * runs contentSource's invalidation twice, 97 then 94, which registers the items dependency
     * and brings $contentLength up to date.
     */
    public int size$TabPanelSkin$$content$ol$3() {
        if ((VFLG$TabPanelSkin$$content$ol$3 & 0x80) == 0) {
            VFLG$TabPanelSkin$$content$ol$3 |= 0x98;
            VFLG$contentSource = (short) (VFLG$contentSource & ~0x1f | 0x19);
            // The state 1 left by 0x19 passes the first test (1 & 97 = 1), and 97 >> 4 stores
            // state 6, which in turn passes with 94 (6 & 94 = 6); the pair must run in this order
            // for both steps to take effect.
            invalidate$contentSource(97);
            invalidate$contentSource(94);
        }
        if (get$contentSource() != null) {
            return get$contentSource().size$items();
        }
        return 0;
    }

    /**
     * Acts only when bit 0x10 of the content flags is set, which the first-time setup ensures. A
     * phase with bit 8 updates the running length by new items minus replaced span: replacing
     * positions 2..4 with five items adds 5 - 2 = 3. Phases without bit 8, such as 65 carrying the
     * -1000 positions, leave the length alone and are only passed on.
     */
    public void invalidate$TabPanelSkin$$content$ol$3(int startPos$, int endPos$, int newLength$, int phase$) {
        if ((VFLG$TabPanelSkin$$content$ol$3 & 0x10) == 16) {
            if ((phase$ & 8) == 8) {
                $contentLength += newLength$ - (endPos$ - startPos$);
            }
            notifyDependents$(VOFF$TabPanelSkin$$content$ol$3, startPos$, endPos$, newLength$, phase$);
        }
    }

    /**
     * Same sequence as the other cached panel values, reading the panel's width; 0.0 with no
     * panel.
     */
    public float get$TabPanelSkin$$width$ol$4() {
        if ((VFLG$TabPanelSkin$$width$ol$4 & 0x18) == 0) {
            VFLG$TabPanelSkin$$width$ol$4 |= 0x400;
        } else if ((VFLG$TabPanelSkin$$width$ol$4 & 0x104) == 260) {
            int varFlags$ = VFLG$TabPanelSkin$$width$ol$4;
            VFLG$TabPanelSkin$$width$ol$4 = (short) (VFLG$TabPanelSkin$$width$ol$4 & ~0x18 | 0);
            float varNewValue$ = get$tabPanel() != null ? get$tabPanel().get$width() : 0.0F;
            VFLG$TabPanelSkin$$width$ol$4 |= 0x200;
            if ((VFLG$TabPanelSkin$$width$ol$4 & 5) == 4) {
                VFLG$TabPanelSkin$$width$ol$4 = (short) varFlags$;
                return varNewValue$;
            }
            VFLG$TabPanelSkin$$width$ol$4 = (short) (VFLG$TabPanelSkin$$width$ol$4 & ~7 | 0x19);
            $TabPanelSkin$$width$ol$4 = varNewValue$;
        }
        return $TabPanelSkin$$width$ol$4;
    }

    /**
     * Same steps as the hpos invalidation, for width.
     */
    public void invalidate$TabPanelSkin$$width$ol$4(int phase$) {
        int varState$ = VFLG$TabPanelSkin$$width$ol$4 & 7;
        boolean wasInvalid$ = (varState$ & phase$) == varState$;
        if (wasInvalid$) {
            if ((phase$ & 8) == 8 && (VFLG$tabPanel & 5) == 4) {
                return;
            }
            VFLG$TabPanelSkin$$width$ol$4 = (short) (VFLG$TabPanelSkin$$width$ol$4 & ~7 | phase$ >> 4);
            phase$ &= ~0x22;
            notifyDependents$(VOFF$TabPanelSkin$$width$ol$4, phase$);
        }
    }

    /**
     * Same sequence, reading the panel's height; 0.0 with no panel.
     */
    public float get$TabPanelSkin$$height$ol$5() {
        if ((VFLG$TabPanelSkin$$height$ol$5 & 0x18) == 0) {
            VFLG$TabPanelSkin$$height$ol$5 |= 0x400;
        } else if ((VFLG$TabPanelSkin$$height$ol$5 & 0x104) == 260) {
            int varFlags$ = VFLG$TabPanelSkin$$height$ol$5;
            VFLG$TabPanelSkin$$height$ol$5 = (short) (VFLG$TabPanelSkin$$height$ol$5 & ~0x18 | 0);
            float varNewValue$ = get$tabPanel() != null ? get$tabPanel().get$height() : 0.0F;
            VFLG$TabPanelSkin$$height$ol$5 |= 0x200;
            if ((VFLG$TabPanelSkin$$height$ol$5 & 5) == 4) {
                VFLG$TabPanelSkin$$height$ol$5 = (short) varFlags$;
                return varNewValue$;
            }
            VFLG$TabPanelSkin$$height$ol$5 = (short) (VFLG$TabPanelSkin$$height$ol$5 & ~7 | 0x19);
            $TabPanelSkin$$height$ol$5 = varNewValue$;
        }
        return $TabPanelSkin$$height$ol$5;
    }

    /**
     * Same steps as the hpos invalidation, for height.
     */
    public void invalidate$TabPanelSkin$$height$ol$5(int phase$) {
        int varState$ = VFLG$TabPanelSkin$$height$ol$5 & 7;
        boolean wasInvalid$ = (varState$ & phase$) == varState$;
        if (wasInvalid$) {
            if ((phase$ & 8) == 8 && (VFLG$tabPanel & 5) == 4) {
                return;
            }
            VFLG$TabPanelSkin$$height$ol$5 = (short) (VFLG$TabPanelSkin$$height$ol$5 & ~7 | phase$ >> 4);
            phase$ &= ~0x22;
            notifyDependents$(VOFF$TabPanelSkin$$height$ol$5, phase$);
        }
    }

    /**
     * Gives initial values to tabPanel, hbox and content; every other offset goes to SkinBase.
     */
    @Override
    public void applyDefaults$(int varNum$) {
        // varTestBits$ with 56 and 8 decides whether this offset takes defaults at all; when it
        // returns false nothing happens, not even the SkinBase defaults.
        if (varTestBits$(varNum$, 56, 8)) {
            switch (varNum$ - VCNT$) {
                // Runs tabPanel's invalidation pair: 65 stores state 4 and 92 stores state 5, each
                // phase shifted right by four, which sets bit 0x04 so the getter's 0x104 test can
                // match. It then reads the value at once if either bit of 0x440 is set.
                case -9:
                    invalidate$tabPanel(65);
                    invalidate$tabPanel(92);
                    if ((VFLG$tabPanel & 0x440) != 0) {
                        get$tabPanel();
                    }
                    return;
                case -8:
                    {
                        // Before the HBox is built, each cached value it will read whose flags
                        // show exactly bit 0x08 out of 0x18 is given its defaults first, so the
                        // HBox starts from initialized caches.
                        if ((VFLG$TabPanelSkin$$hpos$ol$0 & 0x18) == 8) {
                            applyDefaults$(VOFF$TabPanelSkin$$hpos$ol$0);
                        }
                        if ((VFLG$TabPanelSkin$$nodeVPos$ol$1 & 0x18) == 8) {
                            applyDefaults$(VOFF$TabPanelSkin$$nodeVPos$ol$1);
                        }
                        if ((VFLG$TabPanelSkin$$spacing$ol$2 & 0x18) == 8) {
                            applyDefaults$(VOFF$TabPanelSkin$$spacing$ol$2);
                        }
                        if ((VFLG$TabPanelSkin$$content$ol$3 & 0x18) == 8) {
                            applyDefaults$(VOFF$TabPanelSkin$$content$ol$3);
                        }
                        // HBox whose hpos, nodeVPos, spacing and content are bound to this skin
                        @ScriptPrivate
                        final class TabHBox extends HBox implements FXObject {
                            /**
                             * Dependency numbers on the enclosing skin's variables, counted after
                             * HBox's own; update$ below expects hpos at -4, nodeVPos at -3,
                             * spacing at -2 and content at -1 relative to DCNT$.
                             */
                            private static int DCNT$ = -1;
                            public static int DEP$$_$$nodeVPos$ol$1;
                            public static int DEP$$_$$spacing$ol$2;
                            public static int DEP$$_$$hpos$ol$0;
                            public static int DEP$$_$$content$ol$3;

                            /**
                             * Same recompute-and-cache sequence as the skin's getters, with the
                             * value taken from the skin's cached horizontal position. A
                             * RuntimeException from that read goes to ErrorHandler.bindException
                             * and null is used instead, so a failing read leaves the HBox with no
                             * position rather than propagating.
                             */
                            public HPos get$hpos() {
                                if ((VFLG$hpos & 0x18) == 0) {
                                    VFLG$hpos |= 0x400;
                                } else if ((VFLG$hpos & 0x104) == 260) {
                                    int varFlags$ = VFLG$hpos;
                                    VFLG$hpos = (short) (VFLG$hpos & ~0x18 | 0);
                                    HPos varNewValue$;
                                    try {
                                        varNewValue$ = TabPanelSkin.this.get$TabPanelSkin$$hpos$ol$0();
                                    } catch (RuntimeException e) {
                                        ErrorHandler.bindException(e);
                                        varNewValue$ = null;
                                    }
                                    VFLG$hpos |= 0x200;
                                    if ((VFLG$hpos & 5) == 4) {
                                        VFLG$hpos = (short) varFlags$;
                                        return varNewValue$;
                                    }
                                    HPos varOldValue$ = $hpos;
                                    VFLG$hpos = (short) (VFLG$hpos & ~7 | 0x19);
                                    if (varOldValue$ != varNewValue$ || (varFlags$ & 0x10) == 0) {
                                        $hpos = varNewValue$;
                                        onReplace$hpos(varOldValue$, varNewValue$);
                                    }
                                }
                                return $hpos;
                            }

                            /**
                             * Explicit assignment. restrictSet$ sees the flags first, and bits
                             * 0x18 are set so later reads do not recompute from the skin. On a
                             * change, the invalidations run before and after the store (97, then
                             * 94), then the replace handler runs; the state ends at 1 either way.
                             */
                            public HPos set$hpos(HPos varNewValue$) {
                                restrictSet$(VFLG$hpos);
                                VFLG$hpos |= 0x200;
                                HPos varOldValue$ = $hpos;
                                int varFlags$ = VFLG$hpos;
                                VFLG$hpos |= 0x18;
                                if (varOldValue$ != varNewValue$ || (varFlags$ & 0x10) == 0) {
                                    invalidate$hpos(97);
                                    $hpos = varNewValue$;
                                    invalidate$hpos(94);
                                    onReplace$hpos(varOldValue$, varNewValue$);
                                }
                                VFLG$hpos = (short) (VFLG$hpos & ~7 | 1);
                                return $hpos;
                            }

                            /**
                             * Same as get$hpos for the vertical position, with null on failure.
                             */
                            public VPos get$nodeVPos() {
                                if ((VFLG$nodeVPos & 0x18) == 0) {
                                    VFLG$nodeVPos |= 0x400;
                                } else if ((VFLG$nodeVPos & 0x104) == 260) {
                                    int varFlags$ = VFLG$nodeVPos;
                                    VFLG$nodeVPos = (short) (VFLG$nodeVPos & ~0x18 | 0);
                                    VPos varNewValue$;
                                    try {
                                        varNewValue$ = TabPanelSkin.this.get$TabPanelSkin$$nodeVPos$ol$1();
                                    } catch (RuntimeException e) {
                                        ErrorHandler.bindException(e);
                                        varNewValue$ = null;
                                    }
                                    VFLG$nodeVPos |= 0x200;
                                    if ((VFLG$nodeVPos & 5) == 4) {
                                        VFLG$nodeVPos = (short) varFlags$;
                                        return varNewValue$;
                                    }
                                    VPos varOldValue$ = $nodeVPos;
                                    VFLG$nodeVPos = (short) (VFLG$nodeVPos & ~7 | 0x19);
                                    if (varOldValue$ != varNewValue$ || (varFlags$ & 0x10) == 0) {
                                        $nodeVPos = varNewValue$;
                                        onReplace$nodeVPos(varOldValue$, varNewValue$);
                                    }
                                }
                                return $nodeVPos;
                            }

                            /**
                             * Same steps as set$hpos, for nodeVPos.
                             */
                            public VPos set$nodeVPos(VPos varNewValue$) {
                                restrictSet$(VFLG$nodeVPos);
                                VFLG$nodeVPos |= 0x200;
                                VPos varOldValue$ = $nodeVPos;
                                int varFlags$ = VFLG$nodeVPos;
                                VFLG$nodeVPos |= 0x18;
                                if (varOldValue$ != varNewValue$ || (varFlags$ & 0x10) == 0) {
                                    invalidate$nodeVPos(97);
                                    $nodeVPos = varNewValue$;
                                    invalidate$nodeVPos(94);
                                    onReplace$nodeVPos(varOldValue$, varNewValue$);
                                }
                                VFLG$nodeVPos = (short) (VFLG$nodeVPos & ~7 | 1);
                                return $nodeVPos;
                            }

                            /**
                             * Same as get$hpos for spacing; a failure yields 0.0.
                             */
                            public float get$spacing() {
                                if ((VFLG$spacing & 0x18) == 0) {
                                    VFLG$spacing |= 0x400;
                                } else if ((VFLG$spacing & 0x104) == 260) {
                                    int varFlags$ = VFLG$spacing;
                                    VFLG$spacing = (short) (VFLG$spacing & ~0x18 | 0);
                                    float varNewValue$;
                                    try {
                                        varNewValue$ = TabPanelSkin.this.get$TabPanelSkin$$spacing$ol$2();
                                    } catch (RuntimeException e) {
                                        ErrorHandler.bindException(e);
                                        varNewValue$ = 0.0F;
                                    }
                                    VFLG$spacing |= 0x200;
                                    if ((VFLG$spacing & 5) == 4) {
                                        VFLG$spacing = (short) varFlags$;
                                        return varNewValue$;
                                    }
                                    float varOldValue$ = $spacing;
                                    VFLG$spacing = (short) (VFLG$spacing & ~7 | 0x19);
                                    if (varOldValue$ != varNewValue$ || (varFlags$ & 0x10) == 0) {
                                        $spacing = varNewValue$;
                                        onReplace$spacing(varOldValue$, varNewValue$);
                                    }
                                }
                                return $spacing;
                            }

                            /**
                             * Same steps as set$hpos, for spacing.
                             */
                            @Override
                            public float set$spacing(float varNewValue$) {
                                restrictSet$(VFLG$spacing);
                                VFLG$spacing |= 0x200;
                                float varOldValue$ = $spacing;
                                int varFlags$ = VFLG$spacing;
                                VFLG$spacing |= 0x18;
                                if (varOldValue$ != varNewValue$ || (varFlags$ & 0x10) == 0) {
                                    invalidate$spacing(97);
                                    $spacing = varNewValue$;
                                    invalidate$spacing(94);
                                    onReplace$spacing(varOldValue$, varNewValue$);
                                }
                                VFLG$spacing = (short) (VFLG$spacing & ~7 | 1);
                                return $spacing;
                            }

                            /**
                             * With bit 0x100 set, elements come from the skin's content, which
                             * reads the panel's items; if bits 0x18 are both clear, it only
                             * records bit 0x400 and returns null. Without bit 0x100, the element
                             * is read from the HBox's own sequence.
                             */
                            public Node elem$content(int pos$) {
                                if ((VFLG$content & 0x100) == 256) {
                                    if ((VFLG$content & 0x18) == 0) {
                                        VFLG$content |= 0x400;
                                        return null;
                                    }
                                    if ((VFLG$content & 0x80) == 0) {
                                        size$content();
                                    }
                                    return TabPanelSkin.this.elem$TabPanelSkin$$content$ol$3(pos$);
                                }
                                return (Node) $content.get(pos$);
                            }

                            /**
                             * With bit 0x100 set, the size is read from the skin. The first time
                             * (bit 0x80 clear), it also sets 0x98 and reports the whole content as
                             * new: a 65 pass with -1000 positions, then a 92 pass saying range
                             * 0..0 became size items. With 4 panel items, dependents therefore see
                             * four items inserted at 0.
                             */
                            public int size$content() {
                                if ((VFLG$content & 0x100) == 256) {
                                    if ((VFLG$content & 0x18) == 0) {
                                        VFLG$content |= 0x400;
                                        return 0;
                                    }
                                    int size = TabPanelSkin.this.size$TabPanelSkin$$content$ol$3();
                                    if ((VFLG$content & 0x80) == 0) {
                                        VFLG$content |= 0x98;
                                        invalidate$content(0, -1000, -1000, 65);
                                        invalidate$content(0, 0, size, 92);
                                    }
                                    return size;
                                }
                                return $content.size();
                            }

                            /**
                             * Handles the four variables tied to the skin and passes the rest to
                             * HBox. Content is either sized at once (a bit of 0x440 set) or gets
                             * bit 0x10 set and 0x08 cleared; spacing, nodeVPos and hpos run the
                             * 65/92 invalidation pair and are read at once when a bit of 0x440 is
                             * set.
                             */
                            @Override
                            public void applyDefaults$(int varNum$) {
                                if (varTestBits$(varNum$, 56, 8)) {
                                    if (Container.VOFF$content == varNum$) {
                                        if ((VFLG$content & 0x440) != 0) {
                                            size$content();
                                        } else {
                                            VFLG$content = (short) (VFLG$content & ~0x18 | 0x10);
                                        }
                                        return;
                                    }
                                    if (HBox.VOFF$spacing == varNum$) {
                                        invalidate$spacing(65);
                                        invalidate$spacing(92);
                                        if ((VFLG$spacing & 0x440) != 0) {
                                            get$spacing();
                                        }
                                        return;
                                    }
                                    if (HBox.VOFF$nodeVPos == varNum$) {
                                        invalidate$nodeVPos(65);
                                        invalidate$nodeVPos(92);
                                        if ((VFLG$nodeVPos & 0x440) != 0) {
                                            get$nodeVPos();
                                        }
                                        return;
                                    }
                                    if (HBox.VOFF$hpos == varNum$) {
                                        invalidate$hpos(65);
                                        invalidate$hpos(92);
                                        if ((VFLG$hpos & 0x440) != 0) {
                                            get$hpos();
                                        }
                                        return;
                                    }
                                    super.applyDefaults$(varNum$);
                                }
                            }

                            /**
                             * Registers this HBox on the skin's four variables with its own
                             * dependency numbers, so the skin's notifyDependents$ calls on those
                             * offsets arrive in update$ below. DCNT$() must have run first, which
                             * the constructor taking a flag ensures.
                             */
                            @Override
                            public void initVars$() {
                                super.initVars$();
                                FXBase.addDependent$(TabPanelSkin.this, TabPanelSkin.VOFF$TabPanelSkin$$hpos$ol$0, this,
                                        DEP$$_$$hpos$ol$0);
                                FXBase.addDependent$(TabPanelSkin.this, TabPanelSkin.VOFF$TabPanelSkin$$nodeVPos$ol$1,
                                        this, DEP$$_$$nodeVPos$ol$1);
                                FXBase.addDependent$(TabPanelSkin.this, TabPanelSkin.VOFF$TabPanelSkin$$spacing$ol$2,
                                        this, DEP$$_$$spacing$ol$2);
                                FXBase.addDependent$(TabPanelSkin.this, TabPanelSkin.VOFF$TabPanelSkin$$content$ol$3,
                                        this, DEP$$_$$content$ol$3);
                            }

                            /**
                             * Assigns the numbers once. The assignment order differs from the
                             * declaration order, so the case labels in update$ follow the values
                             * here, not the field order.
                             */
                            public static int DCNT$() {
                                if (DCNT$ == -1) {
                                    int $count = DCNT$ = HBox.DCNT$() + 4;
                                    DEP$$_$$nodeVPos$ol$1 = $count - 3;
                                    DEP$$_$$spacing$ol$2 = $count - 2;
                                    DEP$$_$$hpos$ol$0 = $count - 4;
                                    DEP$$_$$content$ol$3 = $count - 1;
                                }
                                return DCNT$;
                            }

                            /**
                             * Routes skin notifications to the matching invalidation and passes
                             * content ranges through unchanged. The same numbers coming from any
                             * other object fall out of the switch and return false; numbers
                             * outside these four go to HBox.
                             */
                            @Override
                            public boolean update$(FXObject instance$, int depNum$, int startPos$, int endPos$,
                                    int newLength$, int phase$) {
                                switch (depNum$ - DCNT$) {
                                    case -4:
                                        if (instance$ == TabPanelSkin.this) {
                                            invalidate$hpos(phase$);
                                            return true;
                                        }
                                        break;
                                    case -3:
                                        if (instance$ == TabPanelSkin.this) {
                                            invalidate$nodeVPos(phase$);
                                            return true;
                                        }
                                        break;
                                    case -2:
                                        if (instance$ == TabPanelSkin.this) {
                                            invalidate$spacing(phase$);
                                            return true;
                                        }
                                        break;
                                    case -1:
                                        if (instance$ == TabPanelSkin.this) {
                                            invalidate$content(startPos$, endPos$, newLength$, phase$);
                                            return true;
                                        }
                                        break;
                                    default:
                                        return super.update$(instance$, depNum$, startPos$, endPos$, newLength$, phase$);
                                }
                                return false;
                            }

                            public TabHBox() {
                                this(false);
                                initialize$(false);
                            }

                            /**
                             * Computes the dependency numbers. For hpos, nodeVPos, spacing and
                             * content, it keeps only bit 0x40 of the inherited flags and adds
                             * 0x301; bit 0x100 is the bit elem$content and size$content test
                             * before reading from the skin.
                             */
                            public TabHBox(boolean dummy) {
                                super(dummy);
                                DCNT$();
                                VFLG$hpos = (short) (VFLG$hpos & 0x40 | 0x301);
                                VFLG$nodeVPos = (short) (VFLG$nodeVPos & 0x40 | 0x301);
                                VFLG$spacing = (short) (VFLG$spacing & 0x40 | 0x301);
                                VFLG$content = (short) (VFLG$content & 0x40 | 0x301);
                            }
                        }
                        // Built with the flag constructor, so initialization is driven step by
                        // step here instead of by initialize$; initVars$ registers the HBox on the
                        // skin before any value is read.
                        TabHBox hboxLiteral = new TabHBox(true);
                        hboxLiteral.initVars$();
                        // Clears every flag bit of layoutInfo and sets only 0x08 before the loop.
                        hboxLiteral.varChangeBits$(Node.VOFF$layoutInfo, -1, 8);
                        int varCount = hboxLiteral.count$();
                        int layoutInfoOffset = Node.VOFF$layoutInfo;
                        int varIndex = 0;
                        // Visits every variable of the HBox in offset order, setting bit 0x08 on
                        // each and then giving it defaults. The exception is layoutInfo, which
                        // instead receives a TabLayoutInfo tied to the panel's size.
                        while (true) {
                            if (varIndex < varCount) {
                                hboxLiteral.varChangeBits$(varIndex, 0, 8);
                                if (varIndex == layoutInfoOffset) {
                                    // The width and height caches receive their defaults first
                                    // when their flags show exactly bit 0x08 out of 0x18, as the
                                    // other caches did before the HBox was created.
                                    if ((VFLG$TabPanelSkin$$width$ol$4 & 0x18) == 8) {
                                        applyDefaults$(VOFF$TabPanelSkin$$width$ol$4);
                                    }
                                    if ((VFLG$TabPanelSkin$$height$ol$5 & 0x18) == 8) {
                                        applyDefaults$(VOFF$TabPanelSkin$$height$ol$5);
                                    }
                                    // LayoutInfo whose width and height are bound to the panel's size
                                    @ScriptPrivate
                                    final class TabLayoutInfo extends LayoutInfo implements FXObject {
                                        /**
                                         * Dependency numbers on the skin's width and height
                                         * caches, counted after LayoutInfo's own: width at -2 and
                                         * height at -1 relative to DCNT$, matching update$ below.
                                         */
                                        private static int DCNT$ = -1;
                                        public static int DEP$$_$$width$ol$4;
                                        public static int DEP$$_$$height$ol$5;

                                        /**
                                         * Same recompute-and-cache sequence as TabHBox's getters,
                                         * reading the skin's cached width; a RuntimeException is
                                         * handed to ErrorHandler.bindException and 0.0 is used.
                                         */
                                        public float get$width() {
                                            if ((VFLG$width & 0x18) == 0) {
                                                VFLG$width |= 0x400;
                                            } else if ((VFLG$width & 0x104) == 260) {
                                                int varFlags$ = VFLG$width;
                                                VFLG$width = (short) (VFLG$width & ~0x18 | 0);
                                                float varNewValue$;
                                                try {
                                                    varNewValue$ = TabPanelSkin.this.get$TabPanelSkin$$width$ol$4();
                                                } catch (RuntimeException e) {
                                                    ErrorHandler.bindException(e);
                                                    varNewValue$ = 0.0F;
                                                }
                                                VFLG$width |= 0x200;
                                                if ((VFLG$width & 5) == 4) {
                                                    VFLG$width = (short) varFlags$;
                                                    return varNewValue$;
                                                }
                                                float varOldValue$ = $width;
                                                VFLG$width = (short) (VFLG$width & ~7 | 0x19);
                                                if (varOldValue$ != varNewValue$ || (varFlags$ & 0x10) == 0) {
                                                    $width = varNewValue$;
                                                    onReplace$width(varOldValue$, varNewValue$);
                                                }
                                            }
                                            return $width;
                                        }

                                        /**
                                         * Explicit assignment with the same steps as set$hpos in
                                         * TabHBox: restrictSet$, bits 0x18 set, invalidations 97
                                         * and 94 around the store on a change, and the state set
                                         * back to 1.
                                         */
                                        @Override
                                        public float set$width(float varNewValue$) {
                                            restrictSet$(VFLG$width);
                                            VFLG$width |= 0x200;
                                            float varOldValue$ = $width;
                                            int varFlags$ = VFLG$width;
                                            VFLG$width |= 0x18;
                                            if (varOldValue$ != varNewValue$ || (varFlags$ & 0x10) == 0) {
                                                invalidate$width(97);
                                                $width = varNewValue$;
                                                invalidate$width(94);
                                                onReplace$width(varOldValue$, varNewValue$);
                                            }
                                            VFLG$width = (short) (VFLG$width & ~7 | 1);
                                            return $width;
                                        }

                                        /**
                                         * Same as get$width for the height, with 0.0 on failure.
                                         */
                                        public float get$height() {
                                            if ((VFLG$height & 0x18) == 0) {
                                                VFLG$height |= 0x400;
                                            } else if ((VFLG$height & 0x104) == 260) {
                                                int varFlags$ = VFLG$height;
                                                VFLG$height = (short) (VFLG$height & ~0x18 | 0);
                                                float varNewValue$;
                                                try {
                                                    varNewValue$ = TabPanelSkin.this.get$TabPanelSkin$$height$ol$5();
                                                } catch (RuntimeException e) {
                                                    ErrorHandler.bindException(e);
                                                    varNewValue$ = 0.0F;
                                                }
                                                VFLG$height |= 0x200;
                                                if ((VFLG$height & 5) == 4) {
                                                    VFLG$height = (short) varFlags$;
                                                    return varNewValue$;
                                                }
                                                float varOldValue$ = $height;
                                                VFLG$height = (short) (VFLG$height & ~7 | 0x19);
                                                if (varOldValue$ != varNewValue$ || (varFlags$ & 0x10) == 0) {
                                                    $height = varNewValue$;
                                                    onReplace$height(varOldValue$, varNewValue$);
                                                }
                                            }
                                            return $height;
                                        }

                                        /**
                                         * Same steps as set$width, for height.
                                         */
                                        @Override
                                        public float set$height(float varNewValue$) {
                                            restrictSet$(VFLG$height);
                                            VFLG$height |= 0x200;
                                            float varOldValue$ = $height;
                                            int varFlags$ = VFLG$height;
                                            VFLG$height |= 0x18;
                                            if (varOldValue$ != varNewValue$ || (varFlags$ & 0x10) == 0) {
                                                invalidate$height(97);
                                                $height = varNewValue$;
                                                invalidate$height(94);
                                                onReplace$height(varOldValue$, varNewValue$);
                                            }
                                            VFLG$height = (short) (VFLG$height & ~7 | 1);
                                            return $height;
                                        }

                                        /**
                                         * Height and width each run the 65/92 invalidation pair
                                         * and are read at once when a bit of 0x440 is set;
                                         * everything else falls to LayoutInfo.
                                         */
                                        @Override
                                        public void applyDefaults$(int varNum$) {
                                            if (varTestBits$(varNum$, 56, 8)) {
                                                if (LayoutInfo.VOFF$height == varNum$) {
                                                    invalidate$height(65);
                                                    invalidate$height(92);
                                                    if ((VFLG$height & 0x440) != 0) {
                                                        get$height();
                                                    }
                                                    return;
                                                }
                                                if (LayoutInfo.VOFF$width == varNum$) {
                                                    invalidate$width(65);
                                                    invalidate$width(92);
                                                    if ((VFLG$width & 0x440) != 0) {
                                                        get$width();
                                                    }
                                                    return;
                                                }
                                                super.applyDefaults$(varNum$);
                                            }
                                        }

                                        /**
                                         * Registers on the skin's width and height caches so that
                                         * changes to the panel's size reach update$ below.
                                         */
                                        @Override
                                        public void initVars$() {
                                            super.initVars$();
                                            FXBase.addDependent$(TabPanelSkin.this,
                                                    TabPanelSkin.VOFF$TabPanelSkin$$width$ol$4, this,
                                                    DEP$$_$$width$ol$4);
                                            FXBase.addDependent$(TabPanelSkin.this,
                                                    TabPanelSkin.VOFF$TabPanelSkin$$height$ol$5, this,
                                                    DEP$$_$$height$ol$5);
                                        }

                                        public static int DCNT$() {
                                            if (DCNT$ == -1) {
                                                int $count = DCNT$ = LayoutInfo.DCNT$() + 2;
                                                DEP$$_$$width$ol$4 = $count - 2;
                                                DEP$$_$$height$ol$5 = $count - 1;
                                            }
                                            return DCNT$;
                                        }

                                        /**
                                         * Same routing as TabHBox.update$, for width and height
                                         * only; a matching number from another object returns
                                         * false.
                                         */
                                        @Override
                                        public boolean update$(FXObject instance$, int depNum$, int startPos$,
                                                int endPos$, int newLength$, int phase$) {
                                            switch (depNum$ - DCNT$) {
                                                case -2:
                                                    if (instance$ == TabPanelSkin.this) {
                                                        invalidate$width(phase$);
                                                        return true;
                                                    }
                                                    break;
                                                case -1:
                                                    if (instance$ == TabPanelSkin.this) {
                                                        invalidate$height(phase$);
                                                        return true;
                                                    }
                                                    break;
                                                default:
                                                    return super.update$(instance$, depNum$, startPos$, endPos$,
                                                            newLength$, phase$);
                                            }
                                            return false;
                                        }

                                        public TabLayoutInfo() {
                                            this(false);
                                            initialize$(false);
                                        }

                                        /**
                                         * Computes the dependency numbers, then keeps bit 0x40 of
                                         * the inherited width and height flags and adds 0x301, as
                                         * TabHBox does for its four variables.
                                         */
                                        public TabLayoutInfo(boolean dummy) {
                                            super(dummy);
                                            DCNT$();
                                            VFLG$width = (short) (VFLG$width & 0x40 | 0x301);
                                            VFLG$height = (short) (VFLG$height & 0x40 | 0x301);
                                        }
                                    }
                                    // Built with the flag constructor and initialized by hand
                                    // before it is handed to the HBox: dependencies first, then
                                    // defaults, then complete$.
                                    TabLayoutInfo layoutInfoLiteral = new TabLayoutInfo(true);
                                    layoutInfoLiteral.initVars$();
                                    layoutInfoLiteral.applyDefaults$();
                                    layoutInfoLiteral.complete$();
                                    // The HBox's layoutInfo is assigned here instead of receiving
                                    // its defaults.
                                    hboxLiteral.set$layoutInfo(layoutInfoLiteral);
                                } else {
                                    hboxLiteral.applyDefaults$(varIndex);
                                }
                                varIndex++;
                                continue;
                            }
                            // Completes the HBox only after every variable has been handled, then
                            // stores it. The return ends the hbox case, so control never reaches
                            // the content case below.
                            hboxLiteral.complete$();
                            $hbox = hboxLiteral;
                            return;
                        }
                    }
                // Content either runs its first-time size setup right away (a bit of 0x440 set) or
                // gets bit 0x10 set and 0x08 cleared; in that case the setup waits for the first
                // size or element read, which checks bit 0x80.
                case -3:
                    if ((VFLG$TabPanelSkin$$content$ol$3 & 0x440) != 0) {
                        size$TabPanelSkin$$content$ol$3();
                    } else {
                        VFLG$TabPanelSkin$$content$ol$3 = (short) (VFLG$TabPanelSkin$$content$ol$3 & ~0x18 | 0x10);
                    }
                    return;
                default:
                    super.applyDefaults$(varNum$);
                    break;
            }
        }
    }

    /**
     * Assigns six dependency numbers after SkinBase's. The assignment order differs from the
     * declaration order, so update$'s case labels follow the values here: itemHPos -6, itemVPos
     * -5, spacing -4, width -3, height -2, items -1.
     */
    public static int DCNT$() {
        if (DCNT$ == -1) {
            int $count = DCNT$ = SkinBase.DCNT$() + 6;
            DEP$tabPanel$_$itemHPos = $count - 6;
            DEP$_$v$_$items = $count - 1;
            DEP$tabPanel$_$height = $count - 2;
            DEP$tabPanel$_$width = $count - 3;
            DEP$tabPanel$_$spacing = $count - 4;
            DEP$tabPanel$_$itemVPos = $count - 5;
        }
        return DCNT$;
    }

    /**
     * Turns a panel notification into the matching invalidation. The source is compared with the
     * cached fields directly, so a notification whose source is not the currently cached object
     * falls out of the switch and returns false; items changes are matched against $contentSource
     * and keep their position range.
     */
    @Override
    public boolean update$(FXObject instance$, int depNum$, int startPos$, int endPos$, int newLength$, int phase$) {
        switch (depNum$ - DCNT$) {
            case -6:
                if (instance$ == $tabPanel) {
                    invalidate$TabPanelSkin$$hpos$ol$0(phase$);
                    return true;
                }
                break;
            case -5:
                if (instance$ == $tabPanel) {
                    invalidate$TabPanelSkin$$nodeVPos$ol$1(phase$);
                    return true;
                }
                break;
            case -4:
                if (instance$ == $tabPanel) {
                    invalidate$TabPanelSkin$$spacing$ol$2(phase$);
                    return true;
                }
                break;
            case -3:
                if (instance$ == $tabPanel) {
                    invalidate$TabPanelSkin$$width$ol$4(phase$);
                    return true;
                }
                break;
            case -2:
                if (instance$ == $tabPanel) {
                    invalidate$TabPanelSkin$$height$ol$5(phase$);
                    return true;
                }
                break;
            case -1:
                if (instance$ == $contentSource) {
                    invalidate$TabPanelSkin$$content$ol$3(startPos$, endPos$, newLength$, phase$);
                    return true;
                }
                break;
            default:
                return super.update$(instance$, depNum$, startPos$, endPos$, newLength$, phase$);
        }
        return false;
    }

    /**
     * Generic read by offset; the float caches come back boxed, and offsets below this class's
     * nine go to SkinBase.
     */
    @Override
    public Object get$(int varNum$) {
        switch (varNum$ - VCNT$) {
            case -9:
                return get$tabPanel();
            case -8:
                return get$hbox();
            case -7:
                return get$TabPanelSkin$$hpos$ol$0();
            case -6:
                return get$TabPanelSkin$$nodeVPos$ol$1();
            case -5:
                return get$TabPanelSkin$$spacing$ol$2();
            case -4:
                return get$contentSource();
            case -3:
                return get$TabPanelSkin$$content$ol$3();
            case -2:
                return get$TabPanelSkin$$width$ol$4();
            case -1:
                return get$TabPanelSkin$$height$ol$5();
            default:
                return super.get$(varNum$);
        }
    }

    /**
     * Only the content variable is a sequence here; other offsets go to SkinBase.
     */
    @Override
    public Object elem$(int varNum$, int pos$) {
        switch (varNum$ - VCNT$) {
            case -3:
                return elem$TabPanelSkin$$content$ol$3(pos$);
            default:
                return super.elem$(varNum$, pos$);
        }
    }

    /**
     * Size by offset; as with elements, only content is answered here.
     */
    @Override
    public int size$(int varNum$) {
        switch (varNum$ - VCNT$) {
            case -3:
                return size$TabPanelSkin$$content$ol$3();
            default:
                return super.size$(varNum$);
        }
    }

    /**
     * Writes the cached fields by offset without touching flags or notifying dependents, except
     * content, which goes through Sequences.set. tabPanel and hbox are not listed and reach
     * SkinBase's set$.
     */
    @Override
    public void set$(int varNum$, Object object$) {
        switch (varNum$ - VCNT$) {
            case -7:
                $TabPanelSkin$$hpos$ol$0 = (HPos) object$;
                return;
            case -6:
                $TabPanelSkin$$nodeVPos$ol$1 = (VPos) object$;
                return;
            case -5:
                $TabPanelSkin$$spacing$ol$2 = Util.objectToFloat(object$);
                return;
            case -4:
                $contentSource = (TabPanel) object$;
                return;
            case -3:
                {
                    Sequences.set(this, VOFF$TabPanelSkin$$content$ol$3, (Sequence) object$);
                    return;
                }
            case -2:
                $TabPanelSkin$$width$ol$4 = Util.objectToFloat(object$);
                return;
            case -1:
                $TabPanelSkin$$height$ol$5 = Util.objectToFloat(object$);
                return;
            default:
                super.set$(varNum$, object$);
                return;
        }
    }

    /**
     * Replaces the content field itself, bypassing Sequences.set; any other offset goes to
     * SkinBase.
     */
    @Override
    public void seq$(int varNum$, Object object$) {
        switch (varNum$ - VCNT$) {
            case -3:
                $TabPanelSkin$$content$ol$3 = (Sequence) object$;
                return;
            default:
                super.seq$(varNum$, object$);
                return;
        }
    }

    /**
     * Generic invalidation by offset. hbox has no invalidator here and falls to SkinBase, and the
     * content case is the only one that uses the position range.
     */
    @Override
    public void invalidate$(int varNum$, int startPos$, int endPos$, int newLength$, int phase$) {
        switch (varNum$ - VCNT$) {
            case -9:
                invalidate$tabPanel(phase$);
                return;
            case -7:
                invalidate$TabPanelSkin$$hpos$ol$0(phase$);
                return;
            case -6:
                invalidate$TabPanelSkin$$nodeVPos$ol$1(phase$);
                return;
            case -5:
                invalidate$TabPanelSkin$$spacing$ol$2(phase$);
                return;
            case -4:
                invalidate$contentSource(phase$);
                return;
            case -3:
                invalidate$TabPanelSkin$$content$ol$3(startPos$, endPos$, newLength$, phase$);
                return;
            case -2:
                invalidate$TabPanelSkin$$width$ol$4(phase$);
                return;
            case -1:
                invalidate$TabPanelSkin$$height$ol$5(phase$);
                return;
            default:
                super.invalidate$(varNum$, startPos$, endPos$, newLength$, phase$);
                return;
        }
    }

    /**
     * Clears and then sets bits in the flag short for the offset and returns the new flags; for
     * example, flags 0x301 with clear 0x18 and set 0x08 become 0x309.
     */
    @Override
    public int varChangeBits$(int varNum$, int clearBits$, int setBits$) {
        switch (varNum$ - VCNT$) {
            case -9:
                return VFLG$tabPanel = (short) (VFLG$tabPanel & ~clearBits$ | setBits$);
            case -8:
                return VFLG$hbox = (short) (VFLG$hbox & ~clearBits$ | setBits$);
            case -7:
                return VFLG$TabPanelSkin$$hpos$ol$0 = (short) (VFLG$TabPanelSkin$$hpos$ol$0 & ~clearBits$ | setBits$);
            case -6:
                return VFLG$TabPanelSkin$$nodeVPos$ol$1 = (short) (VFLG$TabPanelSkin$$nodeVPos$ol$1 & ~clearBits$
                        | setBits$);
            case -5:
                return VFLG$TabPanelSkin$$spacing$ol$2 = (short) (VFLG$TabPanelSkin$$spacing$ol$2 & ~clearBits$
                        | setBits$);
            case -4:
                return VFLG$contentSource = (short) (VFLG$contentSource & ~clearBits$ | setBits$);
            case -3:
                return VFLG$TabPanelSkin$$content$ol$3 = (short) (VFLG$TabPanelSkin$$content$ol$3 & ~clearBits$
                        | setBits$);
            case -2:
                return VFLG$TabPanelSkin$$width$ol$4 = (short) (VFLG$TabPanelSkin$$width$ol$4 & ~clearBits$ | setBits$);
            case -1:
                return VFLG$TabPanelSkin$$height$ol$5 = (short) (VFLG$TabPanelSkin$$height$ol$5 & ~clearBits$ | setBits$);
            default:
                return super.varChangeBits$(varNum$, clearBits$, setBits$);
        }
    }

    /**
     * Full construction path: the flag constructor computes offsets and dependency numbers, then
     * initialize$(true) runs the rest.
     */
    public TabPanelSkin() {
        this(false);
        initialize$(true);
    }

    /**
     * Computes offsets and dependency numbers before anything else, since every switch and
     * registration in this class reads those statics.
     */
    public TabPanelSkin(boolean dummy) {
        super(dummy);
        VCNT$();
        DCNT$();
    }

    /**
     * After SkinBase's user init, adds the HBox to this object's content sequence. get$hbox
     * returns the field as stored, so the HBox must already have been built by the defaults step
     * for hbox; otherwise the value passed is null.
     */
    @Override
    public void userInit$() {
        super.userInit$();
        Sequences.insert(this, Container.VOFF$content, get$hbox());
    }
}

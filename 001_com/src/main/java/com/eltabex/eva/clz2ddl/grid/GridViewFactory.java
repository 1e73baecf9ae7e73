/*
 * Builds grid views that list, for one middle class node, a title row, a header row and one row
 * per qualifying link, each row holding cells for property name, key flag, Java type, a check box
 * or filler, SQL type, length and a note. getTable is the public entry. It returns the grid
 * already pooled for the node, or builds one through the local TableBuilder and RowBuilder
 * classes, which call the cell methods getRow, getSQLTypeChoice, getSizeInput, getSQLTypeInfo,
 * getCheckBox and getSQLTypeButton. Rows and widgets are handed to the LinkSetting that GLOBAL's
 * setting manager returns for each link, and check box listeners later enable or disable those
 * settings and move rows in or out of their grid. dialect and conversionTimes decide which SQL
 * types are offered, and treeview receives the selections made by clicking type buttons.
 */
package com.eltabex.eva.clz2ddl.grid;

import com.javafx.preview.control.TreeItemBase;
import com.javafx.preview.control.TreeView;
import com.javafx.preview.layout.Grid;
import com.javafx.preview.layout.GridLayoutInfo;
import com.javafx.preview.layout.GridRow;
import com.eltabex.eva.clz2ddl.GLOBAL;
import com.eltabex.eva.clz2ddl.gui.cmpt.CheckBoxEx;
import com.eltabex.eva.clz2ddl.gui.cmpt.CollectionTreeItem;
import com.eltabex.eva.clz2ddl.setting.LinkSetting;
import com.eltabex.eva.jdbc.SQLPath;
import com.eltabex.eva.jdbc.SQLTypeUtil;
import com.eltabex.eva.orm.relation.EntityNode;
import com.eltabex.eva.orm.relation.LeafClassNode;
import com.eltabex.eva.orm.relation.LinkWithIndex;
import com.eltabex.eva.orm.relation.MaybeAddIndex;
import com.eltabex.eva.orm.relation.MiddleClassLink;
import com.eltabex.eva.orm.relation.MiddleClassNode;
import com.eltabex.eva.orm.relation.ORMLink;
import com.eltabex.eva.orm.relation.ORMNode;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.table.imp.TableUtil;
import com.eltabex.eva.util.ORMLinkUtil;
import com.eltabex.eva.util.ORMNodeUtil;
import com.sun.javafx.functions.Function1;
import com.sun.javafx.runtime.Checks;
import com.sun.javafx.runtime.FXBase;
import com.sun.javafx.runtime.FXObject;
import com.sun.javafx.runtime.NonLocalContinueException;
import com.sun.javafx.runtime.NonLocalReturnException;
import com.sun.javafx.runtime.TypeInfo;
import com.sun.javafx.runtime.Util;
import com.sun.javafx.runtime.annotation.Def;
import com.sun.javafx.runtime.annotation.Public;
import com.sun.javafx.runtime.annotation.PublicInitable;
import com.sun.javafx.runtime.annotation.ScriptPrivate;
import com.sun.javafx.runtime.annotation.SourceName;
import com.sun.javafx.runtime.sequence.ObjectArraySequence;
import com.sun.javafx.runtime.sequence.Sequence;
import com.sun.javafx.runtime.sequence.Sequences;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextBox;
import javafx.scene.control.TextInputControl;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.LayoutInfo;
import javafx.scene.text.TextAlignment;

/**
 * One instance owns the pool that all its getTable calls share, so a grid built for a node is
 * handed back on later calls. The other three vars are set from outside: dialect, treeview and
 * conversionTimes.
 */
@Public
public class GridViewFactory extends FXBase implements FXObject {
    /**
     * Number of vars declared here: dialect, treeview, conversionTimes and pool, with offsets 0 to
     * 3 below; VCNT$() and count$() return the same 4.
     */
    private static int VCNT$ = 4;
    /**
     * Var offsets double as the varNum$ keys of the get$, set$, invalidate$ and varChangeBits$
     * switches; pool's offset is final and the others are not.
     */
    public static int VOFF$dialect = 0;
    public static int VOFF$treeview = 1;
    public static int VOFF$conversionTimes = 2;
    public static final int VOFF$GridViewFactory$pool = 3;
    /**
     * Each var keeps a flags word that starts at 1; the set$ and invalidate$ methods keep a state
     * in its low three bits (mask 7), and varChangeBits$ rewrites any bits on request.
     */
    public short VFLG$dialect = 1;
    public short VFLG$treeview = 1;
    public short VFLG$conversionTimes = 1;
    /**
     * 513 is 0x200 plus 1; 0x200 is the bit the set$ methods test before calling restrictSet$, and
     * pool has no setter of its own.
     */
    public short VFLG$GridViewFactory$pool = 513;

    /**
     * Passed to every SQLTypeUtil lookup in getSQLType and getSQLTypeInfo; no default is applied
     * here, so it stays null until set.
     */
    @PublicInitable
    @ScriptPrivate
    @SourceName("dialect")
    public Dialect $dialect;

    /**
     * Receives the tree item selection when a type button is clicked; while null, clicks select
     * nothing.
     */
    @PublicInitable
    @ScriptPrivate
    @SourceName("treeview")
    public TreeView $treeview;

    /**
     * Passed to getCompatibleSQLType when no exact SQL type is used; applyDefaults$ gives it 1
     * unless it was set during initialization.
     */
    @PublicInitable
    @ScriptPrivate
    @SourceName("conversionTimes")
    public int $conversionTimes;

    /**
     * Maps each MiddleClassNode to the Grid built for it. Created in applyDefaults$ as a
     * ConcurrentHashMap and written only by getTable through putIfAbsent, so at most one grid per
     * node is kept.
     */
    @Def
    @ScriptPrivate
    @SourceName("pool")
    public ConcurrentMap $GridViewFactory$pool;

    /**
     * Lazily built tables, one per widget type, mapping a var offset to the case number used by
     * the literal-style builders; filled by the GETMAP methods at the end of the class.
     */
    static short[] MAP$javafx$scene$control$ChoiceBox;
    static short[] MAP$javafx$scene$control$Button;
    static short[] MAP$com$javafx$preview$layout$GridLayoutInfo;
    static short[] MAP$javafx$scene$control$TextBox;
    static short[] MAP$javafx$scene$control$Label;
    static short[] MAP$com$eltabex$eva$clz2ddl$gui$cmpt$CheckBoxEx;

    /**
     * Same value as count$() but callable without an instance.
     */
    public static int VCNT$() {
        return 4;
    }

    public int count$() {
        return 4;
    }

    public Dialect get$dialect() {
        return $dialect;
    }

    /**
     * Stores a new dialect, wrapping the store in two invalidation passes and the onReplace hook.
     * Worked trace from the start flags 1 with an equal value: flags$ is 1, bit 0x10 is clear, so
     * the body still runs once; afterwards the flags are 0x19, and a second call with the same
     * value skips the body.
     */
    public Dialect set$dialect(Dialect newValue) {
        // 0x200 is never set in the start flags of dialect (1), so restrictSet$ is reached only
        // after some varChangeBits$ call sets that bit.
        if ((VFLG$dialect & 0x200) != 0) {
            restrictSet$(VFLG$dialect);
        }
        // The old value and flags are taken before the flags change, because the test below needs
        // the flags as they were on entry.
        final Dialect oldValue = $dialect;
        final int flags$ = VFLG$dialect;
        // 0x18 is ORed in so that later calls see bit 0x10 set and can skip equal values.
        VFLG$dialect |= 0x18;
        // The body runs when the value really changes, or on the first set even with an equal
        // value, since the first set finds bit 0x10 clear.
        if (oldValue != newValue || (flags$ & 0x10) == 0) {
            // First pass, before the store: with state 1, 1 & 97 equals 1, so the state becomes 97
            // >> 4 = 6 and dependents are notified with 97 & ~0x22 = 65.
            invalidate$dialect(97);
            $dialect = newValue;
            // Second pass, after the store: state 6 & 94 equals 6, so the state becomes 94 >> 4 =
            // 5 and dependents get 94 & ~0x22 = 92.
            invalidate$dialect(94);
            // Called only after both passes, with the new value already in place.
            onReplace$dialect(oldValue, newValue);
        }
        // The low three state bits are reset to 1 whether or not the body ran, so the next set
        // starts from the same state; the other bits, such as 0x18, are kept.
        VFLG$dialect = (short) (VFLG$dialect & ~7 | 1);
        return $dialect;
    }

    /**
     * Acts only if every bit of the current state is also present in phase$; then the phase's
     * upper nibble becomes the new state and dependents are told, using the offset of dialect,
     * with bits 0x22 removed from the phase.
     */
    public void invalidate$dialect(int phase$) {
        // The state is the low three bits of the flags word.
        final int state$ = VFLG$dialect & 7;
        // True when the state is a subset of phase$; with state 5, phase 97 (binary 1100001)
        // fails, since 5 & 97 is 1.
        final boolean wasInvalid$ = (state$ & phase$) == state$;
        if (wasInvalid$) {
            // Only the state bits change; bits above 7 stay as they were.
            VFLG$dialect = (short) (VFLG$dialect & ~7 | phase$ >> 4);
            // Bits 0x22 are cleared before notifying, so dependents never see them in the phase
            // passed on.
            phase$ &= ~0x22;
            notifyDependents$(VOFF$dialect, phase$);
        }
    }

    /**
     * Hook called by set$dialect after the new value is stored; empty here, so replacing dialect
     * does nothing beyond notifying dependents.
     */
    public void onReplace$dialect(final Dialect oldValue, final Dialect newValue) {
    }

    public TreeView get$treeview() {
        return $treeview;
    }

    /**
     * Same flow as set$dialect: optional restrictSet$, two invalidation passes around the store,
     * the onReplace hook, then the state bits reset to 1.
     */
    public TreeView set$treeview(TreeView newValue) {
        if ((VFLG$treeview & 0x200) != 0) {
            restrictSet$(VFLG$treeview);
        }
        final TreeView oldValue = $treeview;
        final int flags$ = VFLG$treeview;
        VFLG$treeview |= 0x18;
        if (oldValue != newValue || (flags$ & 0x10) == 0) {
            invalidate$treeview(97);
            $treeview = newValue;
            invalidate$treeview(94);
            onReplace$treeview(oldValue, newValue);
        }
        VFLG$treeview = (short) (VFLG$treeview & ~7 | 1);
        return $treeview;
    }

    /**
     * Same rule as invalidate$dialect, notifying under the treeview offset 1.
     */
    public void invalidate$treeview(int phase$) {
        final int state$ = VFLG$treeview & 7;
        final boolean wasInvalid$ = (state$ & phase$) == state$;
        if (wasInvalid$) {
            VFLG$treeview = (short) (VFLG$treeview & ~7 | phase$ >> 4);
            phase$ &= ~0x22;
            notifyDependents$(VOFF$treeview, phase$);
        }
    }

    /**
     * Empty hook, run after a new tree view is stored.
     */
    public void onReplace$treeview(final TreeView oldValue, final TreeView newValue) {
    }

    public int get$conversionTimes() {
        return $conversionTimes;
    }

    /**
     * Same flow as set$dialect for the int var; the equality test compares plain ints.
     */
    public int set$conversionTimes(int newValue) {
        if ((VFLG$conversionTimes & 0x200) != 0) {
            restrictSet$(VFLG$conversionTimes);
        }
        final int oldValue = $conversionTimes;
        final int flags$ = VFLG$conversionTimes;
        VFLG$conversionTimes |= 0x18;
        // A repeated equal value after the first set skips invalidation, so dependents are not
        // told.
        if (oldValue != newValue || (flags$ & 0x10) == 0) {
            invalidate$conversionTimes(97);
            $conversionTimes = newValue;
            invalidate$conversionTimes(94);
            onReplace$conversionTimes(oldValue, newValue);
        }
        VFLG$conversionTimes = (short) (VFLG$conversionTimes & ~7 | 1);
        return $conversionTimes;
    }

    /**
     * Same rule as invalidate$dialect, notifying under offset 2.
     */
    public void invalidate$conversionTimes(int phase$) {
        final int state$ = VFLG$conversionTimes & 7;
        final boolean wasInvalid$ = (state$ & phase$) == state$;
        if (wasInvalid$) {
            VFLG$conversionTimes = (short) (VFLG$conversionTimes & ~7 | phase$ >> 4);
            phase$ &= ~0x22;
            notifyDependents$(VOFF$conversionTimes, phase$);
        }
    }

    /**
     * Empty hook, run after conversionTimes changes.
     */
    public void onReplace$conversionTimes(final int oldValue, final int newValue) {
    }

    /**
     * Read-only: pool is filled through applyDefaults$ and never replaced, so callers share one
     * map.
     */
    public ConcurrentMap get$GridViewFactory$pool() {
        return $GridViewFactory$pool;
    }

    /**
     * Supplies defaults only for conversionTimes and pool; dialect and treeview fall through to
     * super.
     */
    @Override
    public void applyDefaults$(final int varNum$) {
        // Runs only when the var's flags pass varTestBits$ with mask 56 and value 8; the build$
        // methods of the local builder classes put their own vars in that shape before calling
        // their applyDefaults$.
        if (varTestBits$(varNum$, 56, 8)) {
            switch (varNum$) {
                case 2:
                    // Goes through the setter, so the invalidation passes and the onReplace hook
                    // run for the default value too.
                    set$conversionTimes(1);
                    return;
                case 3:
                    // One map per factory; grids are never shared between two factories.
                    $GridViewFactory$pool = new ConcurrentHashMap<>();
                    return;
                // Any other var number is left to the superclass.
                default:
                    super.applyDefaults$(varNum$);
                    break;
            }
        }
    }

    /**
     * Generic read by var offset; 0 to 3 match the VOFF constants, other numbers go to super.
     */
    @Override
    public Object get$(final int varNum$) {
        switch (varNum$) {
            case 0:
                return get$dialect();
            case 1:
                return get$treeview();
            case 2:
                return get$conversionTimes();
            case 3:
                return get$GridViewFactory$pool();
            default:
                return super.get$(varNum$);
        }
    }

    /**
     * Generic write by var offset; pool (3) has no case, so a write to it is passed on to super.
     */
    @Override
    public void set$(final int varNum$, final Object $value) {
        switch (varNum$) {
            case 0:
                set$dialect((Dialect) $value);
                return;
            case 1:
                set$treeview((TreeView) $value);
                return;
            case 2:
                // Converts the boxed value to an int before the typed setter runs.
                set$conversionTimes(Util.objectToInt($value));
                return;
            default:
                super.set$(varNum$, $value);
                return;
        }
    }

    /**
     * The inserted-range arguments matter only to sequence vars; these three are scalars, so only
     * phase$ is used.
     */
    @Override
    public void invalidate$(final int varNum$, final int startInserted$, final int endInserted$, final int newLength$, final int phase$) {
        switch (varNum$) {
            case 0:
                invalidate$dialect(phase$);
                return;
            case 1:
                invalidate$treeview(phase$);
                return;
            case 2:
                invalidate$conversionTimes(phase$);
                return;
            default:
                super.invalidate$(varNum$, startInserted$, endInserted$, newLength$, phase$);
                return;
        }
    }

    /**
     * Clears the bits in clear$, then sets those in set$, and returns the new flags. The builders
     * pass clear$ -1 with set$ 8 to reset a flags word to exactly 8, or clear$ 0 with set$ 8 to
     * add 8 and keep the rest.
     */
    @Override
    public int varChangeBits$(final int varNum$, final int clear$, final int set$) {
        switch (varNum$) {
            case 0:
                return VFLG$dialect = (short) (VFLG$dialect & ~clear$ | set$);
            case 1:
                return VFLG$treeview = (short) (VFLG$treeview & ~clear$ | set$);
            case 2:
                return VFLG$conversionTimes = (short) (VFLG$conversionTimes & ~clear$ | set$);
            case 3:
                return VFLG$GridViewFactory$pool = (short) (VFLG$GridViewFactory$pool & ~clear$ | set$);
            default:
                return super.varChangeBits$(varNum$, clear$, set$);
        }
    }

    /**
     * The public constructor builds the object and then initializes it, which runs applyDefaults$
     * so pool and conversionTimes get their values.
     */
    public GridViewFactory() {
        this(false);
        initialize$(true);
    }

    /**
     * Creates without running initialization; the caller must call initialize$ itself, as the
     * no-argument constructor does.
     */
    public GridViewFactory(final boolean $dummy) {
        super($dummy);
    }

    @ScriptPrivate
    public Sequence<? extends SQLPath> getSQLType(final MiddleClassLink link) {
        final GridViewFactory $that = this;
        Sequence sequence;
        // The choice between exact and compatible lists hangs on this one test.
        if (ORMLinkUtil.isAutoGenerated(link)) {
            ORMNode target = link != null ? link.getTarget() : null;
            sequence = Sequences.fromArray(TypeInfo.getTypeInfo(),
                    SQLTypeUtil.getSQLType(target != null ? target.getType() : null, get$dialect()));
        } else {
            ORMNode target = link != null ? link.getTarget() : null;
            // Compatible types use conversionTimes (1 by default) together with the converter
            // manager from GLOBAL.
            sequence = Sequences.fromArray(TypeInfo.getTypeInfo(),
                    SQLTypeUtil.getCompatibleSQLType(target != null ? target.getType() : null, get$dialect(),
                    get$conversionTimes(), GLOBAL.get$CONVERTER_MANAGER()));
        }
        return sequence;
    }

    /**
     * Builds a drop-down of SQL types for the link, filling the width of its cell, and hands it to
     * the link's setting. It returns what the setting reports back through getSQLType, not
     * necessarily the box built here; with no setting manager or no setting for the link, the
     * result is null and the box is dropped.
     */
    @ScriptPrivate
    public Node getSQLTypeChoice(final MiddleClassLink link) {
        final GridViewFactory $that = this;
        // Looked up before the box is built; a null manager yields a null setting.
        final LinkSetting setting = GLOBAL.get$SETTING_MANAGER() != null ? GLOBAL.get$SETTING_MANAGER().getSetting(link)
                : null;
        // Created with the flag constructor and set up by initVars$, then filled by the marking
        // loop; complete$ ends construction.
        final ChoiceBox choice = new ChoiceBox(true);
        choice.initVars$();
        final GridLayoutInfo layout = new GridLayoutInfo(true);
        layout.initVars$();
        // object literal: flagged vars are set explicitly, all others get their defaults
        layout.varChangeBits$(LayoutInfo.VOFF$hfill, -1, 8);
        // Only hfill is set explicitly, so the layout loop compares offsets directly instead of
        // using a map.
        int layoutCount = layout.count$();
        int hfillOffset = LayoutInfo.VOFF$hfill;
        for (int i = 0; i < layoutCount; i++) {
            layout.varChangeBits$(i, 0, 8);
            if (i == hfillOffset) {
                layout.set$hfill(true);
            } else {
                layout.applyDefaults$(i);
            }
        }
        layout.complete$();
        // Both explicitly set vars are reset to flags 8 before the loop adds 8 to every var.
        choice.varChangeBits$(Node.VOFF$layoutInfo, -1, 8);
        // items is a sequence var and is marked with 136, which is 8 plus 128; plain vars get just
        // 8.
        choice.varChangeBits$(ChoiceBox.VOFF$items, -1, 136);
        int choiceCount = choice.count$();
        // Case 1 is layoutInfo and case 2 is items, their positions in the list that GETMAP builds
        // the map from; any other offset maps to neither case.
        short[] choiceMap = GETMAP$javafx$scene$control$ChoiceBox();
        for (int i = 0; i < choiceCount; i++) {
            choice.varChangeBits$(i, 0, 8);
            // Each var gets either the value given here or its own default, never both.
            switch (choiceMap[i]) {
                case 1:
                    choice.set$layoutInfo(layout);
                    break;
                case 2:
                    // items is filled from getSQLType, so the offered entries follow the dialect
                    // and conversionTimes in force at build time.
                    Sequences.set(choice, ChoiceBox.VOFF$items, getSQLType(link));
                    break;
                default:
                    choice.applyDefaults$(i);
                    break;
            }
        }
        choice.complete$();
        // The setting takes ownership of the box; getSQLType on the setting is what ends up in the
        // row.
        if (setting != null) {
            setting.setSQLType(choice);
        }
        // Same null test again; no setting means no type cell, and getRow then stores a null cell.
        if (setting != null) {
            return setting.getSQLType();
        }
        return null;
    }

    /**
     * Builds a button labeled with the tree item data for the node; clicking it selects that
     * node's item in treeview. Used in entity and source rows in place of a type drop-down.
     */
    @ScriptPrivate
    public Node getSQLTypeButton(final ORMNode node) {
        final GridViewFactory $that = this;
        // Local builder that carries the captured node and outer factory so its invoke$ can serve
        // as the click handler.
        @com.sun.javafx.runtime.annotation.Package
        final class ButtonBuilder extends FXBase implements FXObject {
            private static int FCNT$ = 0;

            @Override
            public Object invoke$(int number$, Object arg1$, Object arg2$, Object[] args$) {
                switch (number$) {
                    case 0:
                        {
                            MouseEvent event = (MouseEvent) arg1$;
                            // A null manager gives a null item, which is then passed to select.
                            TreeItemBase item = GLOBAL.get$MANAGER() != null
                                    ? GLOBAL.get$MANAGER().getTreeItem(node) : null;
                            // With no tree view set, the click is ignored.
                            if (GridViewFactory.this.get$treeview() != null) {
                                GridViewFactory.this.get$treeview().select(item);
                            }
                            return null;
                        }
                    default:
                        return super.invoke$(number$, arg1$, arg2$, args$);
                }
            }

            public static int FCNT$() {
                return 1;
            }

            public ButtonBuilder() {
                this(false);
                initialize$(false);
            }

            public ButtonBuilder(final boolean $dummy) {
                super($dummy);
            }

            /**
             * Builds the button once; its text is fixed at this point and does not follow later
             * changes of the item data.
             */
            @ScriptPrivate
            public Button build$() {
                final ButtonBuilder $that = this;
                final Button button = new Button(true);
                button.initVars$();
                // The same lookup is made at build time for the label text and again at click time
                // for the selection.
                CollectionTreeItem item = GLOBAL.get$MANAGER() != null ? GLOBAL.get$MANAGER().getTreeItem(node)
                        : null;
                // Item data may be any object; its toString becomes the label.
                Object data = item != null ? item.get$data() : null;
                final LayoutInfo layout = new LayoutInfo(true);
                layout.initVars$();
                layout.varChangeBits$(LayoutInfo.VOFF$hfill, -1, 8);
                int layoutCount = layout.count$();
                int hfillOffset = LayoutInfo.VOFF$hfill;
                for (int i = 0; i < layoutCount; i++) {
                    layout.varChangeBits$(i, 0, 8);
                    if (i == hfillOffset) {
                        layout.set$hfill(true);
                    } else {
                        layout.applyDefaults$(i);
                    }
                }
                layout.complete$();
                // Four vars are set explicitly: text, layoutInfo, textAlignment and
                // onMouseClicked, matching cases 1 to 4 of the Button map.
                button.varChangeBits$(button.getVOFF$text(), -1, 8);
                button.varChangeBits$(Node.VOFF$layoutInfo, -1, 8);
                button.varChangeBits$(button.getVOFF$textAlignment(), -1, 8);
                button.varChangeBits$(Node.VOFF$onMouseClicked, -1, 8);
                int buttonCount = button.count$();
                // The map is static in the outer class, so every builder shares one cached copy.
                short[] buttonMap = GridViewFactory.GETMAP$javafx$scene$control$Button();
                for (int i = 0; i < buttonCount; i++) {
                    button.varChangeBits$(i, 0, 8);
                    switch (buttonMap[i]) {
                        case 1:
                            // A missing item or null data gives an empty label rather than an
                            // exception.
                            button.set$text(data != null ? data.toString() : "");
                            break;
                        case 2:
                            button.set$layoutInfo(layout);
                            break;
                        case 3:
                            // Left alignment keeps the name readable in a button stretched by
                            // hfill.
                            button.set$textAlignment(TextAlignment.LEFT);
                            break;
                        case 4:
                            // FCNT$ is 0, so this Function1 calls invoke$ with number 0, the click
                            // handler above, with the mouse event as the first argument.
                            button.set$onMouseClicked(new Function1(this, FCNT$ + 0));
                            break;
                        default:
                            button.applyDefaults$(i);
                            break;
                    }
                }
                button.complete$();
                return button;
            }
        }
        // A fresh builder per call, so each button captures the node it was made for.
        return new ButtonBuilder().build$();
    }

    /**
     * Builds a length text box, at most 32 wide and prefilled with "16", and hands it to the
     * link's setting. Like getSQLTypeChoice, it returns whatever the setting reports through
     * getLength, or null with no setting.
     */
    @ScriptPrivate
    public Node getSizeInput(final MiddleClassLink link) {
        final GridViewFactory $that = this;
        // Looked up before any widget is made; a null manager or setting ends with a null result.
        final LinkSetting setting = GLOBAL.get$SETTING_MANAGER() != null ? GLOBAL.get$SETTING_MANAGER().getSetting(link)
                : null;
        final TextBox length = new TextBox(true);
        length.initVars$();
        final GridLayoutInfo layout = new GridLayoutInfo(true);
        layout.initVars$();
        // maxWidth and hfill are cases 1 and 2 of the GridLayoutInfo map; minWidth (case 3) keeps
        // its default here.
        layout.varChangeBits$(LayoutInfo.VOFF$maxWidth, -1, 8);
        layout.varChangeBits$(LayoutInfo.VOFF$hfill, -1, 8);
        int layoutCount = layout.count$();
        short[] layoutMap = GETMAP$com$javafx$preview$layout$GridLayoutInfo();
        for (int i = 0; i < layoutCount; i++) {
            layout.varChangeBits$(i, 0, 8);
            switch (layoutMap[i]) {
                case 1:
                    // 32 matches the width of the "N" label that entity and source rows show in
                    // the same column.
                    layout.set$maxWidth(32.0F);
                    break;
                case 2:
                    layout.set$hfill(true);
                    break;
                default:
                    layout.applyDefaults$(i);
                    break;
            }
        }
        layout.complete$();
        length.varChangeBits$(Node.VOFF$layoutInfo, -1, 8);
        length.varChangeBits$(TextInputControl.VOFF$text, -1, 8);
        int lengthCount = length.count$();
        short[] lengthMap = GETMAP$javafx$scene$control$TextBox();
        for (int i = 0; i < lengthCount; i++) {
            length.varChangeBits$(i, 0, 8);
            switch (lengthMap[i]) {
                case 1:
                    length.set$layoutInfo(layout);
                    break;
                case 2:
                    // The prefilled length, kept as text; nothing here checks that the user enters
                    // a number.
                    length.set$text("16");
                    break;
                default:
                    length.applyDefaults$(i);
                    break;
            }
        }
        length.complete$();
        // The box is stored in the setting, which is later read for the length.
        if (setting != null) {
            setting.setLength(length);
        }
        // Null when there is no setting, so the row gets an empty length cell.
        if (setting != null) {
            return setting.getLength();
        }
        return null;
    }

    /**
     * Fixed label "N" for the length column of entity and source rows, laid out like the length
     * box but not registered with any setting.
     */
    @ScriptPrivate
    public Node getSizeLabel() {
        final GridViewFactory $that = this;
        final Label label = new Label(true);
        label.initVars$();
        final GridLayoutInfo layout = new GridLayoutInfo(true);
        layout.initVars$();
        layout.varChangeBits$(LayoutInfo.VOFF$maxWidth, -1, 8);
        layout.varChangeBits$(LayoutInfo.VOFF$hfill, -1, 8);
        int layoutCount = layout.count$();
        short[] layoutMap = GETMAP$com$javafx$preview$layout$GridLayoutInfo();
        for (int i = 0; i < layoutCount; i++) {
            layout.varChangeBits$(i, 0, 8);
            switch (layoutMap[i]) {
                case 1:
                    layout.set$maxWidth(32.0F);
                    break;
                case 2:
                    layout.set$hfill(true);
                    break;
                default:
                    layout.applyDefaults$(i);
                    break;
            }
        }
        layout.complete$();
        label.varChangeBits$(Node.VOFF$layoutInfo, -1, 8);
        label.varChangeBits$(label.getVOFF$text(), -1, 8);
        int labelCount = label.count$();
        short[] labelMap = GETMAP$javafx$scene$control$Label();
        for (int i = 0; i < labelCount; i++) {
            label.varChangeBits$(i, 0, 8);
            switch (labelMap[i]) {
                case 1:
                    label.set$layoutInfo(layout);
                    break;
                case 2:
                    // Shown instead of an editable length where the row is a foreign key.
                    label.set$text("N");
                    break;
                default:
                    label.applyDefaults$(i);
                    break;
            }
        }
        label.complete$();
        return label;
    }

    /**
     * Label with the simple name of the link target's type, such as "String" for a
     * java.lang.String target; empty when the link, target or type is null. No layout info is set,
     * so defaults apply.
     */
    @ScriptPrivate
    public Node getJavaType(final ORMLink link) {
        final GridViewFactory $that = this;
        final Label label = new Label(true);
        label.initVars$();
        ORMNode target = link != null ? link.getTarget() : null;
        // getSimpleName drops the package, so two types with the same simple name read the same
        // here.
        final Class<?> type = target != null ? target.getType() : null;
        // Only text is set, so the loop tests one offset and needs no map.
        label.varChangeBits$(label.getVOFF$text(), -1, 8);
        int labelCount = label.count$();
        int textOffset = label.getVOFF$text();
        for (int i = 0; i < labelCount; i++) {
            label.varChangeBits$(i, 0, 8);
            if (i == textOffset) {
                // Null anywhere along link, target and type gives an empty string instead of an
                // exception.
                label.set$text(type != null ? type.getSimpleName() : "");
            } else {
                label.applyDefaults$(i);
            }
        }
        label.complete$();
        return label;
    }

    /**
     * Note label for the comment column. With exact SQL types for the target, it lists them after
     * "Better choice :"; otherwise it is empty if compatible types exist, or carries the
     * conversion problem text from SQLTypeUtil when none do. Both labels are at least 200 wide and
     * fill their cell.
     */
    @ScriptPrivate
    public Node getSQLTypeInfo(final ORMLink link) {
        final GridViewFactory $that = this;
        ORMNode target = link != null ? link.getTarget() : null;
        // Exact types for the target, ignoring conversionTimes; the result picks which of the two
        // labels below is built.
        Sequence<? extends SQLPath> paths = (Sequence) Sequences.incrementSharing(Sequences.fromArray(TypeInfo.getTypeInfo(),
                SQLTypeUtil.getSQLType(target != null ? target.getType() : null, get$dialect())));
        // Checks both equality with the empty sequence and a size of zero; either way an empty
        // list skips to the compatible-type branch.
        if (!Checks.equals(paths, (Sequence) TypeInfo.getTypeInfo().emptySequence) && Sequences.size(paths) != 0) {
            // Worked example: two paths whose text is A and B give "Better choice :A B ", each
            // entry followed by one space.
            final StringBuilder buf = new StringBuilder("Better choice :");
            final Sequence<? extends SQLPath> pathSeq = paths;
            int limit = Sequences.size(pathSeq);
            // One pass over the exact types in their list order.
            for (int index = 0; index < limit; index++) {
                final SQLPath type = (SQLPath) pathSeq.get(index);
                // buf is never null here, so every path is appended and then a space after it.
                StringBuilder appended = buf != null ? buf.append(type) : null;
                if (appended != null) {
                    appended.append(" ");
                }
            }
            final Label label = new Label(true);
            label.initVars$();
            final GridLayoutInfo layout = new GridLayoutInfo(true);
            layout.initVars$();
            // minWidth 200 and hfill are cases 3 and 2 of the GridLayoutInfo map; maxWidth keeps
            // its default.
            layout.varChangeBits$(LayoutInfo.VOFF$minWidth, -1, 8);
            layout.varChangeBits$(LayoutInfo.VOFF$hfill, -1, 8);
            int layoutCount = layout.count$();
            short[] layoutMap = GETMAP$com$javafx$preview$layout$GridLayoutInfo();
            for (int i = 0; i < layoutCount; i++) {
                layout.varChangeBits$(i, 0, 8);
                switch (layoutMap[i]) {
                    case 2:
                        layout.set$hfill(true);
                        break;
                    case 3:
                        // 200 gives the note room to show several type names.
                        layout.set$minWidth(200.0F);
                        break;
                    default:
                        layout.applyDefaults$(i);
                        break;
                }
            }
            layout.complete$();
            label.varChangeBits$(Node.VOFF$layoutInfo, -1, 8);
            label.varChangeBits$(label.getVOFF$text(), -1, 8);
            int labelCount = label.count$();
            short[] labelMap = GETMAP$javafx$scene$control$Label();
            for (int i = 0; i < labelCount; i++) {
                label.varChangeBits$(i, 0, 8);
                switch (labelMap[i]) {
                    case 1:
                        label.set$layoutInfo(layout);
                        break;
                    case 2:
                        label.set$text(buf != null ? buf.toString() : "");
                        break;
                    default:
                        label.applyDefaults$(i);
                        break;
                }
            }
            label.complete$();
            return label;
        }
        // Reached only when no exact type exists; paths now holds the compatible types for the
        // same dialect and conversionTimes as getSQLType uses.
        ORMNode compatibleTarget = link != null ? link.getTarget() : null;
        paths = Sequences.set(paths,
                Sequences.fromArray(TypeInfo.getTypeInfo(),
                SQLTypeUtil.getCompatibleSQLType(compatibleTarget != null ? compatibleTarget.getType() : null,
                get$dialect(), get$conversionTimes(), GLOBAL.get$CONVERTER_MANAGER())));
        // Same layout as the first branch, so both kinds of note line up in the column.
        final Label label1 = new Label(true);
        label1.initVars$();
        final GridLayoutInfo layout1 = new GridLayoutInfo(true);
        layout1.initVars$();
        layout1.varChangeBits$(LayoutInfo.VOFF$minWidth, -1, 8);
        layout1.varChangeBits$(LayoutInfo.VOFF$hfill, -1, 8);
        int layout1Count = layout1.count$();
        short[] layout1Map = GETMAP$com$javafx$preview$layout$GridLayoutInfo();
        for (int i = 0; i < layout1Count; i++) {
            layout1.varChangeBits$(i, 0, 8);
            switch (layout1Map[i]) {
                case 2:
                    layout1.set$hfill(true);
                    break;
                case 3:
                    layout1.set$minWidth(200.0F);
                    break;
                default:
                    layout1.applyDefaults$(i);
                    break;
            }
        }
        layout1.complete$();
        label1.varChangeBits$(Node.VOFF$layoutInfo, -1, 8);
        label1.varChangeBits$(label1.getVOFF$text(), -1, 8);
        int label1Count = label1.count$();
        short[] label1Map = GETMAP$javafx$scene$control$Label();
        for (int i = 0; i < label1Count; i++) {
            label1.varChangeBits$(i, 0, 8);
            switch (label1Map[i]) {
                case 1:
                    label1.set$layoutInfo(layout1);
                    break;
                case 2:
                    {
                        String text;
                        // Compatible types exist: the drop-down already offers them, so the note
                        // stays empty.
                        if (!Checks.equals(paths, (Sequence) TypeInfo.getTypeInfo().emptySequence)
                                && Sequences.size(paths) != 0) {
                            text = "";
                        } else {
                            ORMNode problemTarget = link != null ? link.getTarget() : null;
                            // No type fits even with conversions; the label shows the reason
                            // returned by SQLTypeUtil for the target type and dialect.
                            text = SQLTypeUtil.getSQLTypeConversionProblem(
                                    problemTarget != null ? problemTarget.getType() : null, get$dialect());
                        }
                        label1.set$text(text);
                        break;
                    }
                default:
                    label1.applyDefaults$(i);
                    break;
            }
        }
        label1.complete$();
        return label1;
    }

    /**
     * Fixed note for the comment column of entity and source rows, at least 200 wide like the type
     * notes.
     */
    @ScriptPrivate
    public Node getForeignKeyNotice() {
        final GridViewFactory $that = this;
        final Label label = new Label(true);
        label.initVars$();
        final GridLayoutInfo layout = new GridLayoutInfo(true);
        layout.initVars$();
        layout.varChangeBits$(LayoutInfo.VOFF$minWidth, -1, 8);
        layout.varChangeBits$(LayoutInfo.VOFF$hfill, -1, 8);
        int layoutCount = layout.count$();
        short[] layoutMap = GETMAP$com$javafx$preview$layout$GridLayoutInfo();
        for (int i = 0; i < layoutCount; i++) {
            layout.varChangeBits$(i, 0, 8);
            switch (layoutMap[i]) {
                case 2:
                    layout.set$hfill(true);
                    break;
                case 3:
                    layout.set$minWidth(200.0F);
                    break;
                default:
                    layout.applyDefaults$(i);
                    break;
            }
        }
        layout.complete$();
        label.varChangeBits$(Node.VOFF$layoutInfo, -1, 8);
        label.varChangeBits$(label.getVOFF$text(), -1, 8);
        int labelCount = label.count$();
        short[] labelMap = GETMAP$javafx$scene$control$Label();
        for (int i = 0; i < labelCount; i++) {
            label.varChangeBits$(i, 0, 8);
            switch (labelMap[i]) {
                case 1:
                    label.set$layoutInfo(layout);
                    break;
                case 2:
                    // Shown instead of type notes where the row stands for a link to another
                    // table.
                    label.set$text("foreign key to other table.");
                    break;
                default:
                    label.applyDefaults$(i);
                    break;
            }
        }
        label.complete$();
        return label;
    }

    /**
     * Key column label for keyed rows; the trailing space is part of the text.
     */
    @ScriptPrivate
    public Node getYes() {
        final GridViewFactory $that = this;
        final Label label = new Label(true);
        label.initVars$();
        label.varChangeBits$(label.getVOFF$text(), -1, 8);
        int labelCount = label.count$();
        int textOffset = label.getVOFF$text();
        for (int i = 0; i < labelCount; i++) {
            label.varChangeBits$(i, 0, 8);
            if (i == textOffset) {
                // Source rows always use this label, while outgoing rows use it only when
                // TableUtil reports the link as a key.
                label.set$text("Yes ");
            } else {
                label.applyDefaults$(i);
            }
        }
        label.complete$();
        return label;
    }

    /**
     * Filler label of four spaces, used wherever a column has nothing to show, and a new node on
     * each call, since one node cannot sit in two cells.
     */
    @ScriptPrivate
    public Node getFOO() {
        final GridViewFactory $that = this;
        final Label label = new Label(true);
        label.initVars$();
        label.varChangeBits$(label.getVOFF$text(), -1, 8);
        int labelCount = label.count$();
        int textOffset = label.getVOFF$text();
        for (int i = 0; i < labelCount; i++) {
            label.varChangeBits$(i, 0, 8);
            if (i == textOffset) {
                // Four spaces keep an empty cell from collapsing.
                label.set$text("    ");
            } else {
                label.applyDefaults$(i);
            }
        }
        label.complete$();
        return label;
    }

    /**
     * Puts seven cells into one grid row in fixed column order: name, key, Java type, check box or
     * filler, SQL type, length, comment. The order must match the header built in getTable, since
     * cells are placed by position. Null cells are added as given.
     */
    @ScriptPrivate
    public GridRow getRow(final Node name, final Node isKey, final Node type, final Node choicer, final Node sqlType, final Node length, final Node comment) {
        final GridViewFactory $that = this;
        final GridRow row = new GridRow(true);
        row.initVars$();
        // Capacity 7 matches the seven columns.
        final ObjectArraySequence<Node> cells = new ObjectArraySequence(7, TypeInfo.getTypeInfo());
        cells.add(name);
        cells.add(isKey);
        cells.add(type);
        cells.add(choicer);
        cells.add(sqlType);
        cells.add(length);
        cells.add(comment);
        // cells is a sequence var, so it is marked with 136 like ChoiceBox items.
        row.varChangeBits$(GridRow.VOFF$cells, -1, 136);
        int rowCount = row.count$();
        int cellsOffset = GridRow.VOFF$cells;
        for (int i = 0; i < rowCount; i++) {
            row.varChangeBits$(i, 0, 8);
            if (i == cellsOffset) {
                // The whole cell list is set in one assignment.
                Sequences.set(row, GridRow.VOFF$cells, cells);
            } else {
                row.applyDefaults$(i);
            }
        }
        row.complete$();
        return row;
    }

    /**
     * Hands the grid and row to the link's setting, so later check box listeners can take the row
     * out of that grid or put it back; with no setting, nothing is recorded.
     */
    @ScriptPrivate
    public void setRow(final Grid grid, final GridRow row, final MiddleClassLink link) {
        final GridViewFactory $that = this;
        // The same setting lookup as in the cell methods.
        final LinkSetting setting = GLOBAL.get$SETTING_MANAGER() != null ? GLOBAL.get$SETTING_MANAGER().getSetting(link)
                : null;
        // setRow and setGrid are called one after another on the same setting.
        if (setting != null) {
            setting.setRow(row);
        }
        if (setting != null) {
            setting.setGrid(grid);
        }
    }

    /**
     * Builds a checked CheckBoxEx bound to the link, with a listener that enables or disables the
     * link's setting and adjusts a counter on the target's tree item. Used only for links whose
     * target container is serializable.
     */
    @ScriptPrivate
    public CheckBoxEx getCheckBox(final MiddleClassLink link) {
        final GridViewFactory $that = this;
        // Local builder holding the box as a var so its invoke$ can act as the status listener.
        @com.sun.javafx.runtime.annotation.Package
        final class CheckBoxBuilder extends FXBase implements FXObject {
            /**
             * One var, the box itself.
             */
            private static int VCNT$ = 1;
            public static final int VOFF$checkBox = 0;
            /**
             * 545 is the start flags value; build$ reshapes it before applyDefaults$ runs.
             */
            public short VFLG$checkBox = 545;

            @Def
            @ScriptPrivate
            @SourceName("checkBox")
            public CheckBoxEx $checkBox;

            private static int FCNT$ = 0;

            public static int VCNT$() {
                return 1;
            }

            public int count$() {
                return 1;
            }

            public CheckBoxEx get$checkBox() {
                return $checkBox;
            }

            @Override
            public void applyDefaults$(final int varNum$) {
                // Only var 0, the box, has a default; it is built on the first qualifying call.
                if (varTestBits$(varNum$, 56, 8)) {
                    switch (varNum$) {
                        case 0:
                            {
                                // Built literal-style: link and selected are set explicitly,
                                // everything else keeps its defaults.
                                final CheckBoxEx cb = new CheckBoxEx(true);
                                cb.initVars$();
                                cb.varChangeBits$(CheckBoxEx.VOFF$link, -1, 8);
                                cb.varChangeBits$(CheckBox.VOFF$selected, -1, 8);
                                int cbCount = cb.count$();
                                short[] cbMap = GridViewFactory.GETMAP$com$eltabex$eva$clz2ddl$gui$cmpt$CheckBoxEx();
                                for (int i = 0; i < cbCount; i++) {
                                    cb.varChangeBits$(i, 0, 8);
                                    switch (cbMap[i]) {
                                        case 1:
                                            // The box carries its link, which code reading it
                                            // later can use.
                                            cb.set$link(link);
                                            break;
                                        case 2:
                                            // Boxes start checked, so settings start enabled and
                                            // item counters unchanged until the user unchecks one.
                                            cb.set$selected(true);
                                            break;
                                        default:
                                            cb.applyDefaults$(i);
                                            break;
                                    }
                                }
                                cb.complete$();
                                // Stored as the builder's var, where build$ reads it back.
                                $checkBox = cb;
                                return;
                            }
                        default:
                            super.applyDefaults$(varNum$);
                            break;
                    }
                }
            }

            /**
             * Function 0 is the status listener; it receives the status as arg1$ and converts it
             * with Util.objectToBoolean.
             */
            @Override
            public Object invoke$(int number$, Object arg1$, Object arg2$, Object[] args$) {
                switch (number$) {
                    case 0:
                        {
                            // A null or non-boolean argument is handled by Util.objectToBoolean,
                            // not here.
                            final boolean status = Util.objectToBoolean(arg1$);
                            // Unchecked: the link's setting is disabled and the target's item
                            // counter goes up by one.
                            if (!status) {
                                LinkSetting setting = GLOBAL.get$SETTING_MANAGER() != null
                                        ? GLOBAL.get$SETTING_MANAGER().getSetting(link) : null;
                                if (setting != null) {
                                    // A missing setting only skips this step; the counter still
                                    // changes.
                                    setting.enable(false);
                                }
                                // The item is looked up for the link's target, not its source.
                                final ORMNode parent = link != null ? link.getTarget() : null;
                                final CollectionTreeItem item = GLOBAL.get$MANAGER() != null
                                        ? GLOBAL.get$MANAGER().getTreeItem(parent) : null;
                                // Worked example: counter 0, uncheck gives 1, check again gives 0;
                                // each unchecked box on a link to that target adds one.
                                final int value = item != null ? item.get$value() : 0;
                                if (item != null) {
                                    // Without an item nothing changes; value is only a local copy.
                                    item.set$value(value + 1);
                                }
                            } else {
                                // Checked: the mirror image, enabling the setting and taking one
                                // off the counter.
                                LinkSetting setting = GLOBAL.get$SETTING_MANAGER() != null
                                        ? GLOBAL.get$SETTING_MANAGER().getSetting(link) : null;
                                if (setting != null) {
                                    setting.enable(true);
                                }
                                final ORMNode parent = link != null ? link.getTarget() : null;
                                final CollectionTreeItem item = GLOBAL.get$MANAGER() != null
                                        ? GLOBAL.get$MANAGER().getTreeItem(parent) : null;
                                final int value = item != null ? item.get$value() : 0;
                                if (item != null) {
                                    // Checking a box that was never unchecked lowers the counter
                                    // below its start value.
                                    item.set$value(value - 1);
                                }
                            }
                            return null;
                        }
                    default:
                        return super.invoke$(number$, arg1$, arg2$, args$);
                }
            }

            public static int FCNT$() {
                return 1;
            }

            @Override
            public Object get$(final int varNum$) {
                switch (varNum$) {
                    case 0:
                        return get$checkBox();
                    default:
                        return super.get$(varNum$);
                }
            }

            @Override
            public int varChangeBits$(final int varNum$, final int clear$, final int set$) {
                switch (varNum$) {
                    case 0:
                        return VFLG$checkBox = (short) (VFLG$checkBox & ~clear$ | set$);
                    default:
                        return super.varChangeBits$(varNum$, clear$, set$);
                }
            }

            public CheckBoxBuilder() {
                this(false);
                initialize$(false);
            }

            public CheckBoxBuilder(final boolean $dummy) {
                super($dummy);
            }

            /**
             * Builds the box and attaches the status listener; the box is returned even when the
             * listener could not be attached.
             */
            @ScriptPrivate
            public CheckBoxEx build$() {
                final CheckBoxBuilder $that = this;
                // 0x38 is 56, the mask that applyDefaults$ passes to varTestBits$, and 8 is the
                // value it passes, so this step lets the next call build the box.
                VFLG$checkBox = (short) (VFLG$checkBox & ~0x38 | 8);
                // Builds the box and stores it in $checkBox.
                applyDefaults$(0);
                // FCNT$ is 0, so the function calls invoke$ number 0, the status listener.
                final Function1<Void, ? super Boolean> lis = new Function1(this, FCNT$ + 0);
                if (get$checkBox() != null) {
                    get$checkBox().addStatusListener(lis);
                }
                // RowBuilder may attach a second listener to the same box later.
                return get$checkBox();
            }
        }
        // A fresh builder per link, so each listener captures its own link.
        return new CheckBoxBuilder().build$();
    }

    /**
     * Returns the grid for a middle class node, building it once per factory and handing back the
     * pooled one after that. Throws IllegalArgumentException for a null node. Both early exits
     * inside the builder travel as NonLocalReturnException and are unwrapped in the catch below.
     */
    @Public
    public Grid getTable(final MiddleClassNode node) {
        final GridViewFactory $that = this;
        // The try covers the local class and its build$ call, so exceptions thrown deep in the
        // builders end here.
        try {
            // Builder for one grid: rtn is the grid being returned, title the title label, test
            // the result of storing rtn in the pool.
            @com.sun.javafx.runtime.annotation.Package
            final class TableBuilder extends FXBase implements FXObject {
                /**
                 * Three vars, offsets 0 to 2.
                 */
                private static int VCNT$ = 3;
                public static final int VOFF$rtn = 0;
                public static final int VOFF$title = 1;
                public static final int VOFF$test = 2;
                public short VFLG$rtn = 33;
                public short VFLG$title = 545;
                public short VFLG$test = 545;

                /**
                 * Starts as the pooled grid for the node, or null, and is replaced by the new grid
                 * once it is built.
                 */
                @ScriptPrivate
                @SourceName("rtn")
                public Grid $rtn;

                /**
                 * The "Table Content" label that opens the title row.
                 */
                @Def
                @ScriptPrivate
                @SourceName("title")
                public Label $title;

                /**
                 * The previous pool entry for the node returned by putIfAbsent, which is null when
                 * this call stored its own grid.
                 */
                @Def
                @ScriptPrivate
                @SourceName("test")
                public Grid $test;

                public static int VCNT$() {
                    return 3;
                }

                public int count$() {
                    return 3;
                }

                public Grid get$rtn() {
                    return $rtn;
                }

                public Label get$title() {
                    return $title;
                }

                public Grid get$test() {
                    return $test;
                }

                @Override
                public void applyDefaults$(final int varNum$) {
                    if (varTestBits$(varNum$, 56, 8)) {
                        switch (varNum$) {
                            case 0:
                                // The node is checked for null in build$ before this runs, as
                                // ConcurrentHashMap rejects a null key.
                                $rtn = (Grid) (GridViewFactory.this.get$GridViewFactory$pool() != null
                                        ? GridViewFactory.this.get$GridViewFactory$pool().get(node) : null);
                                return;
                            case 1:
                                {
                                    // Built only when applyDefaults$(1) is called, after the pool
                                    // lookup has missed.
                                    final Label label = new Label(true);
                                    label.initVars$();
                                    label.varChangeBits$(label.getVOFF$text(), -1, 8);
                                    int labelCount = label.count$();
                                    int textOffset = label.getVOFF$text();
                                    for (int i = 0; i < labelCount; i++) {
                                        label.varChangeBits$(i, 0, 8);
                                        if (i == textOffset) {
                                            label.set$text("Table Content");
                                        } else {
                                            label.applyDefaults$(i);
                                        }
                                    }
                                    label.complete$();
                                    $title = label;
                                    return;
                                }
                            case 2:
                                // Stores the new grid unless another grid got in for this node
                                // first; putIfAbsent returns that earlier grid, or null if the
                                // store happened.
                                $test = (Grid) (GridViewFactory.this.get$GridViewFactory$pool() != null
                                        ? GridViewFactory.this.get$GridViewFactory$pool().putIfAbsent(node, get$rtn())
                                        : null);
                                return;
                            default:
                                super.applyDefaults$(varNum$);
                                break;
                        }
                    }
                }

                @Override
                public Object get$(final int varNum$) {
                    switch (varNum$) {
                        case 0:
                            return get$rtn();
                        case 1:
                            return get$title();
                        case 2:
                            return get$test();
                        default:
                            return super.get$(varNum$);
                    }
                }

                @Override
                public int varChangeBits$(final int varNum$, final int clear$, final int set$) {
                    switch (varNum$) {
                        case 0:
                            return VFLG$rtn = (short) (VFLG$rtn & ~clear$ | set$);
                        case 1:
                            return VFLG$title = (short) (VFLG$title & ~clear$ | set$);
                        case 2:
                            return VFLG$test = (short) (VFLG$test & ~clear$ | set$);
                        default:
                            return super.varChangeBits$(varNum$, clear$, set$);
                    }
                }

                public TableBuilder() {
                    this(false);
                    initialize$(false);
                }

                public TableBuilder(final boolean $dummy) {
                    super($dummy);
                }

                /**
                 * Order matters: pool lookup, title, header, the grid itself, link rows, then the
                 * pool store. rtn must hold the grid before the link loop, because RowBuilder
                 * inserts its rows into rtn.
                 */
                @ScriptPrivate
                public Grid build$() {
                    final TableBuilder $that = this;
                    // Rejected before any pool access.
                    if (node == null) {
                        throw new IllegalArgumentException();
                    }
                    // Prepares rtn's flags so that applyDefaults$(0) reads the pool.
                    VFLG$rtn = (short) (VFLG$rtn & ~0x38 | 8);
                    // rtn now holds the pooled grid, if any.
                    applyDefaults$(0);
                    // a grid already built for this node is reused
                    if (get$rtn() != null) {
                        // Unwinds to the catch in getTable, skipping title, header and link rows.
                        throw new NonLocalReturnException(get$rtn());
                    }
                    VFLG$title = (short) (VFLG$title & ~0x38 | 8);
                    applyDefaults$(1);
                    // The new grid starts with only the title and header rows; link rows are
                    // inserted later.
                    final Grid returnValue = new Grid(true);
                    returnValue.initVars$();
                    // Capacity 2 for the title and header rows.
                    final ObjectArraySequence<GridRow> rows = new ObjectArraySequence(2, TypeInfo.getTypeInfo());

                    final GridRow title = new GridRow(true);
                    title.initVars$();
                    // The title sits in column 1 and six fillers pad the row to seven cells, so it
                    // lines up with the other rows.
                    final ObjectArraySequence<Node> titleCells = new ObjectArraySequence(7, TypeInfo.getTypeInfo());
                    titleCells.add(get$title());
                    titleCells.add(GridViewFactory.this.getFOO());
                    titleCells.add(GridViewFactory.this.getFOO());
                    titleCells.add(GridViewFactory.this.getFOO());
                    titleCells.add(GridViewFactory.this.getFOO());
                    titleCells.add(GridViewFactory.this.getFOO());
                    titleCells.add(GridViewFactory.this.getFOO());
                    // Marked like other sequence vars with 136 before the cells are set.
                    title.varChangeBits$(GridRow.VOFF$cells, -1, 136);
                    int titleCount = title.count$();
                    int titleCellsOffset = GridRow.VOFF$cells;
                    for (int i = 0; i < titleCount; i++) {
                        title.varChangeBits$(i, 0, 8);
                        if (i == titleCellsOffset) {
                            Sequences.set(title, GridRow.VOFF$cells, titleCells);
                        } else {
                            title.applyDefaults$(i);
                        }
                    }
                    title.complete$();
                    rows.add(title);

                    // Header labels, in the same column order as getRow: Property Name, Primary
                    // Key, Java Type, a blank column, SQL Type, Length, Comment.
                    final GridRow header = new GridRow(true);
                    header.initVars$();
                    final ObjectArraySequence<Node> headerCells = new ObjectArraySequence(7, TypeInfo.getTypeInfo());

                    // Only text and style are set, cases 2 and 3 of the Label map; the header
                    // labels for name, key and Java type get no layout info.
                    final Label label = new Label(true);
                    label.initVars$();
                    label.varChangeBits$(Node.VOFF$style, -1, 8);
                    label.varChangeBits$(label.getVOFF$text(), -1, 8);
                    int labelCount = label.count$();
                    short[] labelMap = GridViewFactory.GETMAP$javafx$scene$control$Label();
                    for (int i = 0; i < labelCount; i++) {
                        label.varChangeBits$(i, 0, 8);
                        switch (labelMap[i]) {
                            case 2:
                                label.set$text("Property Name");
                                break;
                            case 3:
                                // Every header label gets this same inline style.
                                label.set$style("BACKGROUND-COLOR: #a00000; COLOR: blue");
                                break;
                            default:
                                label.applyDefaults$(i);
                                break;
                        }
                    }
                    label.complete$();
                    headerCells.add(label);

                    final Label label1 = new Label(true);
                    label1.initVars$();
                    label1.varChangeBits$(Node.VOFF$style, -1, 8);
                    label1.varChangeBits$(label1.getVOFF$text(), -1, 8);
                    int label1Count = label1.count$();
                    short[] label1Map = GridViewFactory.GETMAP$javafx$scene$control$Label();
                    for (int i = 0; i < label1Count; i++) {
                        label1.varChangeBits$(i, 0, 8);
                        switch (label1Map[i]) {
                            case 2:
                                label1.set$text("Primary Key");
                                break;
                            case 3:
                                label1.set$style("BACKGROUND-COLOR: #a00000; COLOR: blue");
                                break;
                            default:
                                label1.applyDefaults$(i);
                                break;
                        }
                    }
                    label1.complete$();
                    headerCells.add(label1);

                    final Label label2 = new Label(true);
                    label2.initVars$();
                    label2.varChangeBits$(Node.VOFF$style, -1, 8);
                    label2.varChangeBits$(label2.getVOFF$text(), -1, 8);
                    int label2Count = label2.count$();
                    short[] label2Map = GridViewFactory.GETMAP$javafx$scene$control$Label();
                    for (int i = 0; i < label2Count; i++) {
                        label2.varChangeBits$(i, 0, 8);
                        switch (label2Map[i]) {
                            case 2:
                                label2.set$text("Java Type");
                                break;
                            case 3:
                                label2.set$style("BACKGROUND-COLOR: #a00000; COLOR: blue");
                                break;
                            default:
                                label2.applyDefaults$(i);
                                break;
                        }
                    }
                    label2.complete$();
                    headerCells.add(label2);
                    // Blank header over the check box column, a filler like the ones in rows
                    // without a check box.
                    headerCells.add(GridViewFactory.this.getFOO());

                    final Label label3 = new Label(true);
                    label3.initVars$();
                    label3.varChangeBits$(Node.VOFF$style, -1, 8);
                    label3.varChangeBits$(label3.getVOFF$text(), -1, 8);
                    int label3Count = label3.count$();
                    short[] label3Map = GridViewFactory.GETMAP$javafx$scene$control$Label();
                    for (int i = 0; i < label3Count; i++) {
                        label3.varChangeBits$(i, 0, 8);
                        switch (label3Map[i]) {
                            case 2:
                                label3.set$text("SQL Type");
                                break;
                            case 3:
                                label3.set$style("BACKGROUND-COLOR: #a00000; COLOR: blue");
                                break;
                            default:
                                label3.applyDefaults$(i);
                                break;
                        }
                    }
                    label3.complete$();
                    headerCells.add(label3);

                    // Length header capped at 64 wide, while the length cells below are capped at
                    // 32.
                    final Label label4 = new Label(true);
                    label4.initVars$();
                    final GridLayoutInfo layout4 = new GridLayoutInfo(true);
                    layout4.initVars$();
                    layout4.varChangeBits$(LayoutInfo.VOFF$maxWidth, -1, 8);
                    int layout4Count = layout4.count$();
                    int maxWidthOffset = LayoutInfo.VOFF$maxWidth;
                    for (int i = 0; i < layout4Count; i++) {
                        layout4.varChangeBits$(i, 0, 8);
                        if (i == maxWidthOffset) {
                            // 64 leaves room for the word "Length".
                            layout4.set$maxWidth(64.0F);
                        } else {
                            layout4.applyDefaults$(i);
                        }
                    }
                    layout4.complete$();
                    label4.varChangeBits$(Node.VOFF$style, -1, 8);
                    label4.varChangeBits$(Node.VOFF$layoutInfo, -1, 8);
                    label4.varChangeBits$(label4.getVOFF$text(), -1, 8);
                    int label4Count = label4.count$();
                    short[] label4Map = GridViewFactory.GETMAP$javafx$scene$control$Label();
                    for (int i = 0; i < label4Count; i++) {
                        label4.varChangeBits$(i, 0, 8);
                        switch (label4Map[i]) {
                            case 1:
                                label4.set$layoutInfo(layout4);
                                break;
                            case 2:
                                label4.set$text("Length");
                                break;
                            case 3:
                                label4.set$style("BACKGROUND-COLOR: #a00000; COLOR: blue");
                                break;
                            default:
                                label4.applyDefaults$(i);
                                break;
                        }
                    }
                    label4.complete$();
                    headerCells.add(label4);

                    // Comment header at least 300 wide, wider than the 200 minimum of the note
                    // labels below it.
                    final Label label5 = new Label(true);
                    label5.initVars$();
                    final GridLayoutInfo layout5 = new GridLayoutInfo(true);
                    layout5.initVars$();
                    layout5.varChangeBits$(LayoutInfo.VOFF$minWidth, -1, 8);
                    layout5.varChangeBits$(LayoutInfo.VOFF$hfill, -1, 8);
                    int layout5Count = layout5.count$();
                    short[] layout5Map = GridViewFactory.GETMAP$com$javafx$preview$layout$GridLayoutInfo();
                    for (int i = 0; i < layout5Count; i++) {
                        layout5.varChangeBits$(i, 0, 8);
                        switch (layout5Map[i]) {
                            case 2:
                                layout5.set$hfill(true);
                                break;
                            case 3:
                                // 300 sets the smallest width of the whole comment column.
                                layout5.set$minWidth(300.0F);
                                break;
                            default:
                                layout5.applyDefaults$(i);
                                break;
                        }
                    }
                    layout5.complete$();
                    label5.varChangeBits$(Node.VOFF$style, -1, 8);
                    label5.varChangeBits$(Node.VOFF$layoutInfo, -1, 8);
                    label5.varChangeBits$(label5.getVOFF$text(), -1, 8);
                    int label5Count = label5.count$();
                    short[] label5Map = GridViewFactory.GETMAP$javafx$scene$control$Label();
                    for (int i = 0; i < label5Count; i++) {
                        label5.varChangeBits$(i, 0, 8);
                        switch (label5Map[i]) {
                            case 1:
                                label5.set$layoutInfo(layout5);
                                break;
                            case 2:
                                label5.set$text("Comment");
                                break;
                            case 3:
                                label5.set$style("BACKGROUND-COLOR: #a00000; COLOR: blue");
                                break;
                            default:
                                label5.applyDefaults$(i);
                                break;
                        }
                    }
                    label5.complete$();
                    headerCells.add(label5);

                    header.varChangeBits$(GridRow.VOFF$cells, -1, 136);
                    int headerCount = header.count$();
                    int headerCellsOffset = GridRow.VOFF$cells;
                    for (int i = 0; i < headerCount; i++) {
                        header.varChangeBits$(i, 0, 8);
                        if (i == headerCellsOffset) {
                            Sequences.set(header, GridRow.VOFF$cells, headerCells);
                        } else {
                            header.applyDefaults$(i);
                        }
                    }
                    header.complete$();
                    rows.add(header);

                    // rows is a sequence var, marked with 136 before the loop sets it.
                    returnValue.varChangeBits$(Grid.VOFF$rows, -1, 136);
                    int gridCount = returnValue.count$();
                    int rowsOffset = Grid.VOFF$rows;
                    for (int i = 0; i < gridCount; i++) {
                        returnValue.varChangeBits$(i, 0, 8);
                        if (i == rowsOffset) {
                            Sequences.set(returnValue, Grid.VOFF$rows, rows);
                        } else {
                            returnValue.applyDefaults$(i);
                        }
                    }
                    returnValue.complete$();
                    // The new grid is published in rtn before any link rows are made, so
                    // RowBuilder and setRow can reach it.
                    $rtn = returnValue;

                    // node was checked at the top of build$, so getLinks is called on a real node;
                    // a null link list would still throw here.
                    final Iterator i$link = (node != null ? node.getLinks() : null).iterator();
                    while (i$link.hasNext()) {
                        final ORMLink ormLink = (ORMLink) i$link.next();
                        // Each link gets its own try, so a NonLocalContinueException ends only
                        // that link's handling.
                        try {
                            // Builder for the rows of one link; which of its vars are built
                            // depends on the branch taken in build$.
                            @com.sun.javafx.runtime.annotation.Package
                            final class RowBuilder extends FXBase implements FXObject {
                                /**
                                 * Eleven vars, offsets 0 to 10; most are built only on some
                                 * branches.
                                 */
                                private static int VCNT$ = 11;
                                public static final int VOFF$link = 0;
                                public static final int VOFF$name = 1;
                                public static final int VOFF$isKey = 2;
                                public static final int VOFF$checkBox = 3;
                                public static final int VOFF$row = 4;
                                public static final int VOFF$indexLink = 5;
                                public static final int VOFF$setting = 6;
                                public static final int VOFF$leafRow = 7;
                                public static final int VOFF$entityRow = 8;
                                public static final int VOFF$sourceName = 9;
                                public static final int VOFF$sourceRow = 10;
                                public short VFLG$link = 545;
                                public short VFLG$name = 545;
                                public short VFLG$isKey = 545;
                                public short VFLG$checkBox = 545;
                                public short VFLG$row = 545;
                                public short VFLG$indexLink = 545;
                                public short VFLG$setting = 545;
                                public short VFLG$leafRow = 545;
                                public short VFLG$entityRow = 545;
                                public short VFLG$sourceName = 545;
                                public short VFLG$sourceRow = 545;

                                /**
                                 * The current link, cast to MiddleClassLink when it is read in.
                                 */
                                @Def
                                @ScriptPrivate
                                @SourceName("link")
                                public MiddleClassLink $link;

                                /**
                                 * Name label built from TableUtil's column name for the link.
                                 */
                                @Def
                                @ScriptPrivate
                                @SourceName("name")
                                public Node $name;

                                /**
                                 * "Yes " or filler, as TableUtil decides whether the link is a
                                 * key.
                                 */
                                @Def
                                @ScriptPrivate
                                @SourceName("isKey")
                                public Node $isKey;

                                /**
                                 * Check box for links whose target container is serializable.
                                 */
                                @Def
                                @ScriptPrivate
                                @SourceName("checkBox")
                                public CheckBoxEx $checkBox;

                                /**
                                 * Row with the check box in column 4.
                                 */
                                @Def
                                @ScriptPrivate
                                @SourceName("row")
                                public GridRow $row;

                                /**
                                 * The index link of the node, read only when the node is a
                                 * MaybeAddIndex.
                                 */
                                @Def
                                @ScriptPrivate
                                @SourceName("indexLink")
                                public LinkWithIndex $indexLink;

                                /**
                                 * Setting of that index link; the check box listener below toggles
                                 * it.
                                 */
                                @Def
                                @ScriptPrivate
                                @SourceName("setting")
                                public LinkSetting $setting;

                                /**
                                 * Row for a link to a leaf class: drop-down, length box and type
                                 * note.
                                 */
                                @Def
                                @ScriptPrivate
                                @SourceName("row$row")
                                public GridRow $leafRow;

                                /**
                                 * Row for a link to an entity: type button, "N" and the foreign
                                 * key note.
                                 */
                                @Def
                                @ScriptPrivate
                                @SourceName("row$row$row$row")
                                public GridRow $entityRow;

                                /**
                                 * Label with the simple name of the link source's type, used by
                                 * the source row.
                                 */
                                @Def
                                @ScriptPrivate
                                @SourceName("name$name")
                                public Label $sourceName;

                                /**
                                 * Row for a link coming in to the container, showing the source
                                 * side.
                                 */
                                @Def
                                @ScriptPrivate
                                @SourceName("row$row$row$row$row$row$row$row")
                                public GridRow $sourceRow;

                                private static int FCNT$ = 0;

                                public static int VCNT$() {
                                    return 11;
                                }

                                public int count$() {
                                    return 11;
                                }

                                public MiddleClassLink get$link() {
                                    return $link;
                                }

                                public Node get$name() {
                                    return $name;
                                }

                                public Node get$isKey() {
                                    return $isKey;
                                }

                                public CheckBoxEx get$checkBox() {
                                    return $checkBox;
                                }

                                public GridRow get$row() {
                                    return $row;
                                }

                                public LinkWithIndex get$indexLink() {
                                    return $indexLink;
                                }

                                public LinkSetting get$setting() {
                                    return $setting;
                                }

                                public GridRow get$leafRow() {
                                    return $leafRow;
                                }

                                public GridRow get$entityRow() {
                                    return $entityRow;
                                }

                                public Label get$sourceName() {
                                    return $sourceName;
                                }

                                public GridRow get$sourceRow() {
                                    return $sourceRow;
                                }

                                /**
                                 * Same gate as the other applyDefaults$ methods; build$ prepares
                                 * each var's flags before asking for it.
                                 */
                                @Override
                                public void applyDefaults$(final int varNum$) {
                                    if (varTestBits$(varNum$, 56, 8)) {
                                        switch (varNum$) {
                                            case 0:
                                                // A link that is not a MiddleClassLink throws
                                                // ClassCastException here; only
                                                // NonLocalContinueException is caught per link, so
                                                // that exception leaves getTable.
                                                $link = (MiddleClassLink) ormLink;
                                                return;
                                            case 1:
                                                {
                                                    final Label label = new Label(true);
                                                    label.initVars$();
                                                    label.varChangeBits$(label.getVOFF$text(), -1, 8);
                                                    int labelCount = label.count$();
                                                    int textOffset = label.getVOFF$text();
                                                    for (int i = 0; i < labelCount; i++) {
                                                        label.varChangeBits$(i, 0, 8);
                                                        if (i == textOffset) {
                                                            // The column name comes from TableUtil for outgoing
                                                            // links.
                                                            label.set$text(TableUtil.getOutgoingLinkColumnName(get$link()));
                                                        } else {
                                                            label.applyDefaults$(i);
                                                        }
                                                    }
                                                    label.complete$();
                                                    $name = label;
                                                    return;
                                                }
                                            case 2:
                                                // Key rows show "Yes "; all others get a blank
                                                // filler.
                                                $isKey = TableUtil.isOutgoingLinkKey(get$link())
                                                        ? GridViewFactory.this.getYes()
                                                        : GridViewFactory.this.getFOO();
                                                return;
                                            case 3:
                                                // Each call makes a new box and listener bound to
                                                // this link.
                                                $checkBox = GridViewFactory.this.getCheckBox(get$link());
                                                return;
                                            case 4:
                                                // Built after name, isKey and checkBox, which it
                                                // reads; SQL type, length and note cells are built
                                                // here too.
                                                $row = GridViewFactory.this.getRow(get$name(), get$isKey(),
                                                        GridViewFactory.this.getJavaType(get$link()),
                                                        get$checkBox(),
                                                        GridViewFactory.this.getSQLTypeChoice(get$link()),
                                                        GridViewFactory.this.getSizeInput(get$link()),
                                                        GridViewFactory.this.getSQLTypeInfo(get$link()));
                                                return;
                                            case 5:
                                                // Read only after build$ has checked that node is a
                                                // MaybeAddIndex, so the cast holds.
                                                $indexLink = (MaybeAddIndex) node != null
                                                        ? ((MaybeAddIndex) node).index() : null;
                                                return;
                                            case 6:
                                                // The setting looked up for the index link, not for
                                                // the current link.
                                                $setting = GLOBAL.get$SETTING_MANAGER() != null
                                                        ? GLOBAL.get$SETTING_MANAGER().getSetting(get$indexLink()) : null;
                                                return;
                                            case 7:
                                                // Like row but with a filler where the check box
                                                // would be.
                                                $leafRow = GridViewFactory.this.getRow(get$name(), get$isKey(),
                                                        GridViewFactory.this.getJavaType(get$link()),
                                                        GridViewFactory.this.getFOO(),
                                                        GridViewFactory.this.getSQLTypeChoice(get$link()),
                                                        GridViewFactory.this.getSizeInput(get$link()),
                                                        GridViewFactory.this.getSQLTypeInfo(get$link()));
                                                return;
                                            case 8:
                                                // The button selects the target's tree item; length
                                                // and comment columns hold fixed labels.
                                                $entityRow = GridViewFactory.this.getRow(get$name(), get$isKey(),
                                                        GridViewFactory.this.getJavaType(get$link()),
                                                        GridViewFactory.this.getFOO(),
                                                        GridViewFactory.this.getSQLTypeButton(get$link() != null
                                                                ? get$link().getTarget() : null),
                                                        GridViewFactory.this.getSizeLabel(),
                                                        GridViewFactory.this.getForeignKeyNotice());
                                                return;
                                            case 9:
                                                {
                                                    // Built only on the incoming branch, from the link's
                                                    // source rather than its target.
                                                    final Label name = new Label(true);
                                                    name.initVars$();
                                                    ORMNode source = get$link() != null
                                                            ? get$link().getSource() : null;
                                                    Class<?> sourceType = source != null ? source.getType() : null;
                                                    name.varChangeBits$(name.getVOFF$text(), -1, 8);
                                                    int nameCount = name.count$();
                                                    int textOffset = name.getVOFF$text();
                                                    for (int i = 0; i < nameCount; i++) {
                                                        name.varChangeBits$(i, 0, 8);
                                                        if (i == textOffset) {
                                                            name.set$text(sourceType != null
                                                                    ? sourceType.getSimpleName() : "");
                                                        } else {
                                                            name.applyDefaults$(i);
                                                        }
                                                    }
                                                    name.complete$();
                                                    $sourceName = name;
                                                    return;
                                                }
                                            case 10:
                                                // Key column always "Yes ", Java type and check box
                                                // columns blank, the button pointing at the source
                                                // node.
                                                $sourceRow = GridViewFactory.this.getRow(get$sourceName(),
                                                        GridViewFactory.this.getYes(),
                                                        GridViewFactory.this.getFOO(),
                                                        GridViewFactory.this.getFOO(),
                                                        GridViewFactory.this.getSQLTypeButton(get$link() != null
                                                                ? get$link().getSource() : null),
                                                        GridViewFactory.this.getSizeLabel(),
                                                        GridViewFactory.this.getForeignKeyNotice());
                                                return;
                                            default:
                                                super.applyDefaults$(varNum$);
                                                break;
                                        }
                                    }
                                }

                                /**
                                 * Function 0 is the second listener on the check box, added only
                                 * for MaybeAddIndex nodes; it acts on the index link's setting,
                                 * not the current link's.
                                 */
                                @Override
                                public Object invoke$(int number$, Object arg1$, Object arg2$, Object[] args$) {
                                    switch (number$) {
                                        case 0:
                                            {
                                                final boolean status = Util.objectToBoolean(arg1$);
                                                // Checked: the index setting is disabled and its row
                                                // is taken out of the grid it was registered with.
                                                if (status) {
                                                    if (get$setting() != null) {
                                                        get$setting().enable(false);
                                                    }
                                                    // grid and row are read from the setting when the
                                                    // listener fires, so they must have been given
                                                    // through setRow by then.
                                                    Grid grid = get$setting() != null ? get$setting().getGrid() : null;
                                                    if (grid != null) {
                                                        Sequences.deleteValue(grid, Grid.VOFF$rows,
                                                                get$setting() != null ? get$setting().getRow() : null);
                                                    }
                                                } else {
                                                    // Unchecked: the index setting is enabled and its
                                                    // row goes back into the grid.
                                                    if (get$setting() != null) {
                                                        get$setting().enable(true);
                                                    }
                                                    Grid grid = get$setting() != null ? get$setting().getGrid() : null;
                                                    if (grid != null) {
                                                        // The row is added to the grid's rows, after the
                                                        // rows already there, not at its former place.
                                                        Sequences.insert(grid, Grid.VOFF$rows,
                                                                get$setting() != null ? get$setting().getRow() : null);
                                                    }
                                                }
                                                return null;
                                            }
                                        default:
                                            return super.invoke$(number$, arg1$, arg2$, args$);
                                    }
                                }

                                public static int FCNT$() {
                                    return 1;
                                }

                                @Override
                                public Object get$(final int varNum$) {
                                    switch (varNum$) {
                                        case 0:
                                            return get$link();
                                        case 1:
                                            return get$name();
                                        case 2:
                                            return get$isKey();
                                        case 3:
                                            return get$checkBox();
                                        case 4:
                                            return get$row();
                                        case 5:
                                            return get$indexLink();
                                        case 6:
                                            return get$setting();
                                        case 7:
                                            return get$leafRow();
                                        case 8:
                                            return get$entityRow();
                                        case 9:
                                            return get$sourceName();
                                        case 10:
                                            return get$sourceRow();
                                        default:
                                            return super.get$(varNum$);
                                    }
                                }

                                @Override
                                public int varChangeBits$(final int varNum$, final int clear$, final int set$) {
                                    switch (varNum$) {
                                        case 0:
                                            return VFLG$link = (short) (VFLG$link & ~clear$ | set$);
                                        case 1:
                                            return VFLG$name = (short) (VFLG$name & ~clear$ | set$);
                                        case 2:
                                            return VFLG$isKey = (short) (VFLG$isKey & ~clear$ | set$);
                                        case 3:
                                            return VFLG$checkBox = (short) (VFLG$checkBox & ~clear$ | set$);
                                        case 4:
                                            return VFLG$row = (short) (VFLG$row & ~clear$ | set$);
                                        case 5:
                                            return VFLG$indexLink = (short) (VFLG$indexLink & ~clear$ | set$);
                                        case 6:
                                            return VFLG$setting = (short) (VFLG$setting & ~clear$ | set$);
                                        case 7:
                                            return VFLG$leafRow = (short) (VFLG$leafRow & ~clear$ | set$);
                                        case 8:
                                            return VFLG$entityRow = (short) (VFLG$entityRow & ~clear$ | set$);
                                        case 9:
                                            return VFLG$sourceName = (short) (VFLG$sourceName & ~clear$ | set$);
                                        case 10:
                                            return VFLG$sourceRow = (short) (VFLG$sourceRow & ~clear$ | set$);
                                        default:
                                            return super.varChangeBits$(varNum$, clear$, set$);
                                    }
                                }

                                public RowBuilder() {
                                    this(false);
                                    initialize$(false);
                                }

                                public RowBuilder(final boolean $dummy) {
                                    super($dummy);
                                }

                                /**
                                 * Sorts the link into one of four cases: outgoing to a
                                 * serializable container (check box row), outgoing to a leaf
                                 * class, outgoing to an entity, or incoming to a container. Links
                                 * matching none of them add no row.
                                 */
                                @ScriptPrivate
                                public void build$() {
                                    final RowBuilder $that = this;
                                    // Same flag step as in TableBuilder.build$, now for link.
                                    VFLG$link = (short) (VFLG$link & ~0x38 | 8);
                                    applyDefaults$(0);
                                    // Outgoing links from this node show the target side; all
                                    // others may show the source side.
                                    if (get$link() != null && get$link().isOutgoing(node)) {
                                        VFLG$name = (short) (VFLG$name & ~0x38 | 8);
                                        applyDefaults$(1);
                                        VFLG$isKey = (short) (VFLG$isKey & ~0x38 | 8);
                                        applyDefaults$(2);
                                        // Container links get a check box; the leaf and entity
                                        // branches are not reached for them.
                                        if (ORMNodeUtil.isLinkTargetContainerSerializable(get$link())) {
                                            VFLG$checkBox = (short) (VFLG$checkBox & ~0x38 | 8);
                                            applyDefaults$(3);
                                            VFLG$row = (short) (VFLG$row & ~0x38 | 8);
                                            applyDefaults$(4);
                                            // The row is registered with the setting before it is
                                            // inserted, so the listener can find both grid and
                                            // row.
                                            GridViewFactory.this.setRow(TableBuilder.this.get$rtn(), get$row(), get$link());
                                            // rtn is never null here, since it was set before the
                                            // loop.
                                            if (TableBuilder.this.get$rtn() != null) {
                                                Sequences.insert(TableBuilder.this.get$rtn(), Grid.VOFF$rows, get$row());
                                            }
                                            // Only MaybeAddIndex nodes have an index link to
                                            // toggle.
                                            if (node instanceof MaybeAddIndex) {
                                                VFLG$indexLink = (short) (VFLG$indexLink & ~0x38 | 8);
                                                applyDefaults$(5);
                                                VFLG$setting = (short) (VFLG$setting & ~0x38 | 8);
                                                applyDefaults$(6);
                                                // checked: index row leaves the grid; unchecked: it comes back
                                                final Function1<Void, ? super Boolean> lis = new Function1(this, FCNT$ + 0);
                                                if (get$checkBox() != null) {
                                                    get$checkBox().addStatusListener(lis);
                                                }
                                            }
                                            // Ends this link's handling so the leaf and entity
                                            // tests below are skipped.
                                            throw new NonLocalContinueException();
                                        }
                                        // Leaf targets get an editable row; an entity target is
                                        // tried only when this test fails.
                                        if ((Object) (get$link() != null
                                                ? get$link().getTarget() : null) instanceof LeafClassNode) {
                                            VFLG$leafRow = (short) (VFLG$leafRow & ~0x38 | 8);
                                            applyDefaults$(7);
                                            GridViewFactory.this.setRow(TableBuilder.this.get$rtn(), get$leafRow(), get$link());
                                            // The index leaf row is registered but kept out of the
                                            // grid, matching the box that starts checked: checked
                                            // means the index row is out.
                                            if (node instanceof MaybeAddIndex
                                                    && (LinkWithIndex) get$link() != null
                                                    && ((LinkWithIndex) get$link()).isIndex()) {
                                                LinkSetting setting = GLOBAL.get$SETTING_MANAGER() != null
                                                        ? GLOBAL.get$SETTING_MANAGER().getSetting(get$link()) : null;
                                                if (setting != null) {
                                                    // Disabled now, to match the row being absent; the
                                                    // check box listener enables it again when the box
                                                    // is unchecked.
                                                    setting.enable(false);
                                                }
                                                // Skips the insertion below for the index row.
                                                throw new NonLocalContinueException();
                                            }
                                            // Non-index leaf rows are appended to the grid.
                                            if (TableBuilder.this.get$rtn() != null) {
                                                Sequences.insert(TableBuilder.this.get$rtn(), Grid.VOFF$rows, get$leafRow());
                                            }
                                        } else if ((get$link() != null
                                                ? get$link().getTarget() : null) instanceof EntityNode) {
                                            // Entity targets show a button that selects the target
                                            // in the tree view.
                                            VFLG$entityRow = (short) (VFLG$entityRow & ~0x38 | 8);
                                            applyDefaults$(8);
                                            GridViewFactory.this.setRow(TableBuilder.this.get$rtn(), get$entityRow(), get$link());
                                            if (TableBuilder.this.get$rtn() != null) {
                                                Sequences.insert(TableBuilder.this.get$rtn(), Grid.VOFF$rows, get$entityRow());
                                            }
                                        }
                                    } else if (TableUtil.isComingToContainer(get$link())) {
                                        // Incoming links to a container build the source name
                                        // first, since the source row reads it.
                                        VFLG$sourceName = (short) (VFLG$sourceName & ~0x38 | 8);
                                        applyDefaults$(9);
                                        VFLG$sourceRow = (short) (VFLG$sourceRow & ~0x38 | 8);
                                        applyDefaults$(10);
                                        // Registered with the setting of the incoming link, like
                                        // the other rows.
                                        GridViewFactory.this.setRow(TableBuilder.this.get$rtn(), get$sourceRow(), get$link());
                                        if (TableBuilder.this.get$rtn() != null) {
                                            Sequences.insert(TableBuilder.this.get$rtn(), Grid.VOFF$rows, get$sourceRow());
                                        }
                                    }
                                }
                            }
                            // A new builder for each link, so vars never carry over between links.
                            new RowBuilder().build$();
                        } catch (NonLocalContinueException e) {
                            // skips to the next link
                        }
                    }
                    // Only now, with every row in place, is the grid offered to the pool.
                    VFLG$test = (short) (VFLG$test & ~0x38 | 8);
                    applyDefaults$(2);
                    // no grid pooled before: the new one was stored and is returned
                    if (get$test() == null) {
                        throw new NonLocalReturnException(get$rtn());
                    }
                    // Another grid was stored for this node first; that one is returned and the
                    // grid built here is dropped.
                    return get$test();
                }
            }
            // The normal path returns the pooled grid from a race; other results arrive through
            // the catch.
            return new TableBuilder().build$();
        } catch (NonLocalReturnException $rtnex) {
            // The value carried by the exception is the pooled grid or the newly stored one.
            return (Grid) $rtnex.value;
        }
    }

    /**
     * Built on first use and kept in the static field; layoutInfo maps to case 1 and items to case
     * 2, their positions in the list.
     */
    public static short[] GETMAP$javafx$scene$control$ChoiceBox() {
        return MAP$javafx$scene$control$ChoiceBox == null
                ? (MAP$javafx$scene$control$ChoiceBox = FXBase.makeInitMap$(ChoiceBox.VCNT$(),
                new int[]{ChoiceBox.VOFF$layoutInfo, ChoiceBox.VOFF$items})) : MAP$javafx$scene$control$ChoiceBox;
    }

    /**
     * Cases 1 to 4 are text, layoutInfo, textAlignment and onMouseClicked, in list order.
     */
    public static short[] GETMAP$javafx$scene$control$Button() {
        return MAP$javafx$scene$control$Button == null
                ? (MAP$javafx$scene$control$Button = FXBase.makeInitMap$(Button.VCNT$(),
                new int[]{Button.VOFF$text, Button.VOFF$layoutInfo, Button.VOFF$textAlignment,
                Button.VOFF$onMouseClicked})) : MAP$javafx$scene$control$Button;
    }

    /**
     * maxWidth is case 1, hfill case 2 and minWidth case 3; callers set only some of them and let
     * the rest default.
     */
    public static short[] GETMAP$com$javafx$preview$layout$GridLayoutInfo() {
        return MAP$com$javafx$preview$layout$GridLayoutInfo == null
                ? (MAP$com$javafx$preview$layout$GridLayoutInfo = FXBase.makeInitMap$(GridLayoutInfo.VCNT$(),
                new int[]{GridLayoutInfo.VOFF$maxWidth, GridLayoutInfo.VOFF$hfill, GridLayoutInfo.VOFF$minWidth}))
                : MAP$com$javafx$preview$layout$GridLayoutInfo;
    }

    /**
     * layoutInfo is case 1 and text case 2, as getSizeInput uses them.
     */
    public static short[] GETMAP$javafx$scene$control$TextBox() {
        return MAP$javafx$scene$control$TextBox == null
                ? (MAP$javafx$scene$control$TextBox = FXBase.makeInitMap$(TextBox.VCNT$(),
                new int[]{TextBox.VOFF$layoutInfo, TextBox.VOFF$text})) : MAP$javafx$scene$control$TextBox;
    }

    /**
     * layoutInfo is case 1, text case 2 and style case 3, shared by every label built here.
     */
    public static short[] GETMAP$javafx$scene$control$Label() {
        return MAP$javafx$scene$control$Label == null
                ? (MAP$javafx$scene$control$Label = FXBase.makeInitMap$(Label.VCNT$(),
                new int[]{Label.VOFF$layoutInfo, Label.VOFF$text, Label.VOFF$style})) : MAP$javafx$scene$control$Label;
    }

    /**
     * link is case 1 and selected case 2, as the check box builder uses them.
     */
    public static short[] GETMAP$com$eltabex$eva$clz2ddl$gui$cmpt$CheckBoxEx() {
        return MAP$com$eltabex$eva$clz2ddl$gui$cmpt$CheckBoxEx == null
                ? (MAP$com$eltabex$eva$clz2ddl$gui$cmpt$CheckBoxEx = FXBase.makeInitMap$(CheckBoxEx.VCNT$(),
                new int[]{CheckBoxEx.VOFF$link, CheckBoxEx.VOFF$selected}))
                : MAP$com$eltabex$eva$clz2ddl$gui$cmpt$CheckBoxEx;
    }
}

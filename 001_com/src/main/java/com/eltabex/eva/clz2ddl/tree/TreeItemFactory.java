/*
 * Keeps two ordered listener lists, one of selection callbacks that take a CollectionTreeItem and
 * one of status callbacks that take a Boolean and an item, and builds CollectionTreeItems for
 * MiddleClassNodes whose own callbacks feed back into those lists. getInstance runs a one-shot
 * local builder that gives a new item its node, display text, onSelected function and a single
 * status listener, then completes it. When the item fires onSelected, setSelection runs only if
 * the item's status is true. When the item's status listener fires, it forwards the value to
 * setStatus. The two lists are also reachable by slot number through the
 * get$/set$/size$/elem$/invalidate$ switches, with selectionListeners at slot 0 and
 * statusListeners at slot 1.
 */
package com.eltabex.eva.clz2ddl.tree;

import com.javafx.preview.control.TreeItem;
import com.javafx.preview.control.TreeItemBase;
import com.eltabex.eva.clz2ddl.GLOBAL;
import com.eltabex.eva.clz2ddl.gui.cmpt.CollectionTreeItem;
import com.eltabex.eva.orm.relation.MiddleClassNode;
import com.sun.javafx.functions.Function0;
import com.sun.javafx.functions.Function1;
import com.sun.javafx.functions.Function2;
import com.sun.javafx.runtime.FXBase;
import com.sun.javafx.runtime.FXObject;
import com.sun.javafx.runtime.TypeInfo;
import com.sun.javafx.runtime.annotation.Def;
import com.sun.javafx.runtime.annotation.Public;
import com.sun.javafx.runtime.annotation.PublicInitable;
import com.sun.javafx.runtime.annotation.ScriptPrivate;
import com.sun.javafx.runtime.annotation.SourceName;
import com.sun.javafx.runtime.sequence.ObjectArraySequence;
import com.sun.javafx.runtime.sequence.Sequence;
import com.sun.javafx.runtime.sequence.SequenceRef;
import com.sun.javafx.runtime.sequence.Sequences;

@Public public class TreeItemFactory extends FXBase implements FXObject
{
    /**
     * Count of variable slots this class declares; the static block sets it to 2, matching the two
     * listener sequences at offsets 0 and 1, and count$ reports it.
     */
    private static int VCNT$ = 0;
    static 
    {
        VCNT$ = 2;
    }
    
    public static int VCNT$()
    {
        return VCNT$;
    }                                       
    
    public int count$()
    {
        return VCNT$;
    }                                
    
    @PublicInitable @ScriptPrivate @SourceName(value="selectionListeners") 
    public Sequence<? extends Function1<Void,? super CollectionTreeItem>> $selectionListeners = (Sequence)TypeInfo.getTypeInfo().emptySequence;
    /**
     * Slot number that Sequences.insert, deleteValue and set use to address this list; it must
     * match case 0 in every switch below.
     */
    public static int VOFF$selectionListeners = 0;
    public short VFLG$selectionListeners = (short)129;
    /**
     * Returns the field as is unless it is still the shared empty sequence and flag bit 256 is
     * set. In that case it calls size$ first and, if the field is still empty, replaces it with a
     * SequenceRef tied to this object's slot, so later reads go through the object rather than a
     * fixed copy.
     */
    public Sequence<? extends Function1<Void,? super CollectionTreeItem>> get$selectionListeners() { 
        if (($selectionListeners == TypeInfo.getTypeInfo().emptySequence) && ((VFLG$selectionListeners & 256) == 256)) {
            this.size$selectionListeners();        
            if ($selectionListeners == TypeInfo.getTypeInfo().emptySequence) {
                $selectionListeners = (Sequence)new SequenceRef(TypeInfo.getTypeInfo(), this, VOFF$selectionListeners);
            }
        }
        return $selectionListeners;        
    } 
    /**
     * Reads the field directly rather than through get$selectionListeners, so an index out of
     * range is handled however Sequence.get handles it.
     */
    public Function1<Void,? super CollectionTreeItem> elem$selectionListeners(int $index) { return (Function1<Void,? super CollectionTreeItem>)$selectionListeners.get($index); } 
    public int size$selectionListeners() { return $selectionListeners.size(); } 
    /**
     * Does nothing unless flag bit 16 is set. Dependents are then always notified, but onReplace
     * runs only when the phase has bit 8, lo is not negative, and both bits 8 and 16 (mask 24) are
     * set.
     */
    public void invalidate$selectionListeners(int $lo, int $hi, int $newLength, int phase$) { 
        if ((VFLG$selectionListeners & 16) == 16) {
            notifyDependents$(VOFF$selectionListeners, $lo, $hi, $newLength, phase$);
            if (((phase$ & (short)8) == (short)8) && ($lo >= 0)) {
                if ((VFLG$selectionListeners & 24) == 24) {
                     onReplace$selectionListeners($lo, $hi, $newLength); 
                }
            }
        }
        
    }     
    /**
     * Empty hook; nothing runs on replacement of the selection list.
     */
    public void onReplace$selectionListeners(final int $lo, final int $hi, final int $newLength) {}
    
    @PublicInitable @ScriptPrivate @SourceName(value="statusListeners") 
    public Sequence<? extends Function2<Void,? super Boolean,? super CollectionTreeItem>> $statusListeners = (Sequence)TypeInfo.getTypeInfo().emptySequence;
    public static int VOFF$statusListeners = 1;
    public short VFLG$statusListeners = (short)129;
    public Sequence<? extends Function2<Void,? super Boolean,? super CollectionTreeItem>> get$statusListeners() { 
        if (($statusListeners == TypeInfo.getTypeInfo().emptySequence) && ((VFLG$statusListeners & 256) == 256)) {
            this.size$statusListeners();        
            if ($statusListeners == TypeInfo.getTypeInfo().emptySequence) {
                $statusListeners = (Sequence)new SequenceRef(TypeInfo.getTypeInfo(), this, VOFF$statusListeners);
            }
        }
        return $statusListeners;        
    } 
    public Function2<Void,? super Boolean,? super CollectionTreeItem> elem$statusListeners(int $index) { return (Function2<Void,? super Boolean,? super CollectionTreeItem>)$statusListeners.get($index); } 
    public int size$statusListeners() { return $statusListeners.size(); } 
    /**
     * Same gating as invalidate$selectionListeners, applied to the status list at slot 1.
     */
    public void invalidate$statusListeners(int $lo, int $hi, int $newLength, int phase$) { 
        if ((VFLG$statusListeners & 16) == 16) {
            notifyDependents$(VOFF$statusListeners, $lo, $hi, $newLength, phase$);
            if (((phase$ & (short)8) == (short)8) && ($lo >= 0)) {
                if ((VFLG$statusListeners & 24) == 24) {
                     onReplace$statusListeners($lo, $hi, $newLength); 
                }
            }
        }
        
    }     
    public void onReplace$statusListeners(final int $lo, final int $hi, final int $newLength) {}
    
    /**
     * Returns early unless varTestBits$ accepts masks 56 and 8 for this slot. Slots 0 and 1 are
     * then reset to the shared empty sequence through Sequences.set, and any other slot is handed
     * to the superclass.
     */
    public void applyDefaults$(final int varNum$) {
        if (varTestBits$(varNum$, 56, 8) == false) return;
        switch (varNum$) 
        {
            case 0: Sequences.set(this, VOFF$selectionListeners, (Sequence)TypeInfo.getTypeInfo().emptySequence);
                    return;
            case 1: Sequences.set(this, VOFF$statusListeners, (Sequence)TypeInfo.getTypeInfo().emptySequence);
                    return;
            default: 
                    super.applyDefaults$(varNum$);
        }
    }
    
    /**
     * Dispatches a generic read by slot number: 0 is the selection list and 1 the status list.
     * Other numbers go to the superclass, so the slot numbers here must agree with the VOFF$
     * fields.
     */
    public Object get$(final int varNum$) {
        switch (varNum$) 
        {
            case 0:
                return get$selectionListeners();
            case 1:
                return get$statusListeners();
            default:
                return super.get$(varNum$);
        }           
    }
    
    public Object elem$(final int varNum$, final int $index) {
        switch (varNum$) 
        {
            case 0:
                return elem$selectionListeners($index);
            case 1:
                return elem$statusListeners($index);
            default:
                return super.elem$(varNum$, $index);
        }           
    }
    
    public int size$(final int varNum$) {
        switch (varNum$) 
        {
            case 0:
                return size$selectionListeners();
            case 1:
                return size$statusListeners();
            default:
                return super.size$(varNum$);
        }           
    }
    
    /**
     * Writes through Sequences.set, unlike seq$ below, which assigns the field directly and never
     * calls invalidate$.
     */
    public void set$(final int varNum$, final Object $value) {              
        switch (varNum$) 
        {
            case 0: Sequences.set(this, VOFF$selectionListeners, (Sequence)$value);
                    return;
            case 1: Sequences.set(this, VOFF$statusListeners, (Sequence)$value);
                    return;
            default: super.set$(varNum$, $value);
                    return;
        } 
    }
    
    public void seq$(final int varNum$, final Object $value) { 
        switch (varNum$) 
        {
            case 0: $selectionListeners = (Sequence)$value;
                     return;
            case 1: $statusListeners = (Sequence)$value;
                     return;
            default: super.seq$(varNum$, $value);
                     return;
        }
    }
    
    /**
     * Routes a slot's invalidation to its own invalidate method, which applies that slot's flag
     * gating.
     */
    public void invalidate$(final int varNum$, final int $lo, final int $hi, final int $newLength, final int phase$) { 
        switch (varNum$) 
        {
            case 0: invalidate$selectionListeners($lo, $hi, $newLength, phase$);
                    return;
            case 1: invalidate$statusListeners($lo, $hi, $newLength, phase$);
                    return;
            default: super.invalidate$(varNum$, $lo, $hi, $newLength, phase$);
                    return;
        }
    }
    
    /**
     * Clears lobits and then sets hibits in the slot's flags, stores the result and returns it.
     * For example, flags 129 with lobits -1 and hibits 8 become (129 & 0) | 8 = 8.
     */
    public int varChangeBits$(final int varNum$, final int lobits$, final int hibits$) { 
        switch (varNum$) 
        {
            case 0: return VFLG$selectionListeners = (short) ((VFLG$selectionListeners & ~lobits$) | hibits$);
            case 1: return VFLG$statusListeners = (short) ((VFLG$statusListeners & ~lobits$) | hibits$);
            default: return super.varChangeBits$(varNum$, lobits$, hibits$);
        }
    }
    
    
    /**
     * Builds without running initialisation; the no-argument constructor chains here and then
     * calls initialize$(true).
     */
    public  TreeItemFactory (final boolean $dummy) {
        super($dummy);
    }                   
     public  TreeItemFactory () {
        this(false);
        initialize$(true);
    }
    
     /**
      * Appends the callback; adding the same callback twice puts it in the list twice, so it runs
      * twice per setSelection.
      */
     @Public public  void addSelectionListener(final Function1<Void,? super CollectionTreeItem> callback) {
        TreeItemFactory $this = this;   
        Sequences.insert(this, VOFF$selectionListeners, (Object)callback);
    }
       /**
        * Deletes by value through Sequences.deleteValue, so the caller must pass the same callback
        * object it added.
        */
       @Public public  void removeSelectionListener(final Function1<Void,? super CollectionTreeItem> callback) {
        TreeItemFactory $this = this;   
        Sequences.deleteValue(this, VOFF$selectionListeners, (Object)callback);
    }
       /**
        * Calls each non-null selection listener in list order with the selected item and two null
        * extra arguments. A null item is passed on unchanged, and with no listeners nothing
        * happens.
        */
       @Public public  void setSelection(final CollectionTreeItem selected) {
        TreeItemFactory $this = this;   
        for(Function1<Void,? super CollectionTreeItem> callback : $this.get$selectionListeners()) {
            if (callback != null) {
                callback.invoke$(selected, null, null);
            }
        }
             
    }
       @Public public  void addStatusListener(final Function2<Void,? super Boolean,? super CollectionTreeItem> callback) {
        TreeItemFactory $this = this;   
        Sequences.insert(this, VOFF$statusListeners, (Object)callback);
    }
       @Public public  void removeStatusListener(final Function2<Void,? super Boolean,? super CollectionTreeItem> callback) {
        TreeItemFactory $this = this;   
        Sequences.deleteValue(this, VOFF$statusListeners, (Object)callback);
    }
       /**
        * Calls each non-null status listener in list order with the status as first argument and
        * the item as second; a null status is forwarded as is.
        */
       @Public public  void setStatus(final Boolean status, final CollectionTreeItem selected) {
        TreeItemFactory $this = this;   
        for(Function2<Void,? super Boolean,? super CollectionTreeItem> callback : $this.get$statusListeners()) {
            if (callback != null) {
                callback.invoke$(status, selected, null);
            }
        }
             
    }
       /**
        * Each call makes a new builder that captures node and this factory, so the item's
        * callbacks reach this factory's listener lists and nothing is cached between calls.
        */
       @Public public  CollectionTreeItem getInstance(final MiddleClassNode node) {
        TreeItemFactory $this = this;   
        @com.sun.javafx.runtime.annotation.Package final class ItemBuilder extends FXBase implements FXObject
        {
            /**
             * The builder has one variable slot, item at offset 0. FCNT$ is the base for its two
             * function numbers, FCNT$ + 0 for onSelected and FCNT$ + 1 for the status listener,
             * which invoke$ dispatches.
             */
            private static int VCNT$ = 0;
            private static int FCNT$ = 0;
            static 
            {
                VCNT$ = 1;
            }
            
            public static int VCNT$()
            {
                return VCNT$;
            }                                       
            
            public int count$()
            {
                return VCNT$;
            }                                
            
            @Def @ScriptPrivate @SourceName(value="item") 
            public CollectionTreeItem $item;
            public static final int VOFF$item = 0;
            public short VFLG$item = (short)545;
            public CollectionTreeItem get$item() { 
                return $item;        
            } 
            
            @Override
            public void applyDefaults$(final int varNum$) {
                if (varTestBits$(varNum$, 56, 8) == false) return;
                switch (varNum$) 
                {
                    case 0: 
                            {
                                final CollectionTreeItem item = new CollectionTreeItem(true);
                                item.initVars$();
                                final ObjectArraySequence<Function1<Void,? super Boolean>> statusListenerSeq = new ObjectArraySequence(1, TypeInfo.getTypeInfo());
                                // Function number FCNT$ + 1 makes this listener land in case 1 of
                                // invoke$, which forwards to setStatus.
                                statusListenerSeq.add(new Function1(this, FCNT$ + 1));
                                // Replaces the whole flag word of each of the four supplied
                                // variables with 8, and with 136 for statusListeners, before the
                                // slot loop runs.
                                item.varChangeBits$(CollectionTreeItem.VOFF$node, -1, 8);
                                item.varChangeBits$(TreeItemBase.VOFF$data, -1, 8);
                                item.varChangeBits$(TreeItem.VOFF$onSelected, -1, 8);
                                item.varChangeBits$(item.getVOFF$statusListeners(), -1, 136);
                                final int count = item.count$();
                                // The init map is indexed by the item's slot number. Cases 1 to 4
                                // follow the order of the offsets listed in GETMAP$: node, data,
                                // onSelected, statusListeners. Reordering that list means
                                // reordering these cases.
                                final short initMap[] = TreeItemFactory.GETMAP$com$eltabex$eva$clz2ddl$gui$cmpt$CollectionTreeItem();
                                // initialise each variable, using the given values where the init map names one
                                for (int i = 0; i < count; i++) {
                                    // With lobits 0 and hibits 8, this only adds bit 8 to the
                                    // slot's flags and keeps its other bits.
                                    item.varChangeBits$(i, 0, 8);
                                    switch (initMap[i])
                                     {
                                        case 1:
                                            {
                                                item.set$node(node);
                                            }
                                            
                                            break;
                                        case 2:
                                            {
                                                // Shows the name that the global naming gives the
                                                // node, or an empty string when no naming is set.
                                                item.set$data(GLOBAL.get$NAMING() != null ? GLOBAL.get$NAMING().getName(node) : "");
                                            }
                                            
                                            break;
                                        case 3:
                                            {
                                                item.set$onSelected(new Function0(this, FCNT$ + 0));
                                            }
                                            
                                            break;
                                        case 4:
                                            {
                                                Sequences.set(item, item.getVOFF$statusListeners(), statusListenerSeq);
                                            }
                                            
                                            break;
                                        default: 
                                                // Any slot not named in the init map gets the item's
                                                // own default value.
                                                item.applyDefaults$(i);
                                                break;
                                    }
                                }
                                item.complete$();
                                $item = item;
                                return;
                            }
                    default: 
                            super.applyDefaults$(varNum$);
                }
            }
            
            @Override
            public Object invoke$(final int varNum$, final Object arg$1$, final Object arg$2$, final Object[] otherArgs$) {
                switch (varNum$) 
                {
                    case 0:
                         { if (get$item() != null && get$item().get$status()) {
                            TreeItemFactory.this.setSelection(get$item());
                        }
                         }
                        break;
                    case 1: 
                        {
                            final Boolean status = (Boolean)arg$1$;
                             { TreeItemFactory.this.setStatus(status, get$item());
                             }
                        }
                        break;
                    default: return super.invoke$(varNum$, arg$1$, arg$2$, otherArgs$);
                }
                return null;
            }
            
            /**
             * Reports the two function numbers this builder handles in invoke$.
             */
            public static int FCNT$()
            {
                return 2;
            }                                       
            
            public Object get$(final int varNum$) {
                switch (varNum$) 
                {
                    case 0:
                        return get$item();
                    default:
                        return super.get$(varNum$);
                }           
            }
            
            /**
             * Same clear-then-set update as the factory's varChangeBits$, for the single item
             * slot.
             */
            public int varChangeBits$(final int varNum$, final int lobits$, final int hibits$) { 
                switch (varNum$) 
                {
                    case 0: return VFLG$item = (short) ((VFLG$item & ~lobits$) | hibits$);
                    default: return super.varChangeBits$(varNum$, lobits$, hibits$);
                }
            }
            
            
            public  ItemBuilder (final boolean $dummy) {
                super($dummy);
            }                   
            public  ItemBuilder () {
                this(false);
                initialize$(false);
            }
            
            /**
             * Puts the item flags into the state masks 56 and 8 describe, the masks applyDefaults$
             * tests, then runs applyDefaults$(0) to build the item and returns it.
             */
            @ScriptPrivate public  CollectionTreeItem build() {
                ItemBuilder $this = this;   
                VFLG$item = (short) ((VFLG$item & ~56) | 8);
                applyDefaults$(0);
                return get$item();
            }
        }
        
        // The builder is dropped once the item is returned; the item's callbacks still refer to
        // it.
        return new ItemBuilder().build();
    }
    
    static short[] MAP$com$eltabex$eva$clz2ddl$gui$cmpt$CollectionTreeItem;
    /**
     * Builds the init map on the first call from CollectionTreeItem's slot count and the four
     * offsets, then returns the stored array on later calls.
     */
    public static short[] GETMAP$com$eltabex$eva$clz2ddl$gui$cmpt$CollectionTreeItem()
    {
        return MAP$com$eltabex$eva$clz2ddl$gui$cmpt$CollectionTreeItem == null ?  MAP$com$eltabex$eva$clz2ddl$gui$cmpt$CollectionTreeItem  = FXBase.makeInitMap$(CollectionTreeItem.VCNT$(), new int[]{CollectionTreeItem.VOFF$node,                         CollectionTreeItem.VOFF$data,                         CollectionTreeItem.VOFF$onSelected,                         CollectionTreeItem.VOFF$statusListeners}
                
                )
         :  MAP$com$eltabex$eva$clz2ddl$gui$cmpt$CollectionTreeItem;
    }
    
}

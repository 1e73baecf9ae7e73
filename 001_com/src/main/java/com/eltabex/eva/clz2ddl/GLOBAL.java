package com.eltabex.eva.clz2ddl;

import com.eltabex.eva.clz2ddl.setting.SettingManager;
import com.eltabex.eva.clz2ddl.tree.TreeItemFactory;
import com.eltabex.eva.clz2ddl.tree.TreeItemMapping;
import com.eltabex.eva.impl.WeightedConverterRegistry;
import com.eltabex.eva.odm.WODCUtil;
import com.eltabex.eva.odm.weighted.WeightedConverterManager;
import com.eltabex.eva.orm.mapping.DefaultNodeLinkNaming;
import com.eltabex.eva.orm.mapping.NodeLinkNaming;
import com.eltabex.eva.orm.relation.ORMNodeFactory;
import com.sun.javafx.runtime.FXBase;
import com.sun.javafx.runtime.FXObject;
import com.sun.javafx.runtime.annotation.Public;
import com.sun.javafx.runtime.annotation.SourceName;
import com.sun.javafx.runtime.annotation.Static;

/**
 * The script variables every screen of the tool reads: the node graph of the entity classes
 * (FACTORY), the builder of tree items (GENERATOR), the naming of nodes (NAMING), the tree items
 * of the graph (MANAGER), the settings the table and DDL builders read (SETTING_MANAGER) and the
 * converters that widen the SQL type choices (CONVERTER_MANAGER). MANAGER stays null until the
 * start sets it, after the entity classes have been registered in FACTORY.
 */
@Public
public class GLOBAL extends FXBase implements FXObject {
    @Static @Public @SourceName("FACTORY")
    public static ORMNodeFactory $FACTORY = new ORMNodeFactory();
    @Static @Public @SourceName("GENERATOR")
    public static TreeItemFactory $GENERATOR = new TreeItemFactory();
    @Static @Public @SourceName("NAMING")
    public static NodeLinkNaming $NAMING = new DefaultNodeLinkNaming();
    @Static @Public @SourceName("MANAGER")
    public static TreeItemMapping $MANAGER;
    @Static @Public @SourceName("SETTING_MANAGER")
    public static SettingManager $SETTING_MANAGER = new SettingManager();
    @Static @Public @SourceName("CONVERTER_MANAGER")
    public static WeightedConverterManager $CONVERTER_MANAGER = converters();

    /**
     * A manager holding the framework's converters (package odm.odc), through which a Java type
     * also offers the SQL types of the types it converts to.
     */
    private static WeightedConverterManager converters() {
        final WeightedConverterManager manager = new WeightedConverterRegistry();
        WODCUtil.registerPackage(manager, "com.eltabex.eva.odm.odc");
        return manager;
    }

    public static ORMNodeFactory get$FACTORY() {
        return $FACTORY;
    }

    public static ORMNodeFactory set$FACTORY(ORMNodeFactory value) {
        return $FACTORY = value;
    }

    public static TreeItemFactory get$GENERATOR() {
        return $GENERATOR;
    }

    public static TreeItemFactory set$GENERATOR(TreeItemFactory value) {
        return $GENERATOR = value;
    }

    public static NodeLinkNaming get$NAMING() {
        return $NAMING;
    }

    public static NodeLinkNaming set$NAMING(NodeLinkNaming value) {
        return $NAMING = value;
    }

    public static TreeItemMapping get$MANAGER() {
        return $MANAGER;
    }

    public static TreeItemMapping set$MANAGER(TreeItemMapping value) {
        return $MANAGER = value;
    }

    public static SettingManager get$SETTING_MANAGER() {
        return $SETTING_MANAGER;
    }

    public static SettingManager set$SETTING_MANAGER(SettingManager value) {
        return $SETTING_MANAGER = value;
    }

    public static WeightedConverterManager get$CONVERTER_MANAGER() {
        return $CONVERTER_MANAGER;
    }

    public static WeightedConverterManager set$CONVERTER_MANAGER(WeightedConverterManager value) {
        return $CONVERTER_MANAGER = value;
    }

    public GLOBAL() {
        this(false);
        initialize$(true);
    }

    public GLOBAL(boolean dummy) {
        super(dummy);
    }
}

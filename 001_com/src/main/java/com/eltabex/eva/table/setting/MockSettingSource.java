/*
 * Builds two shared setting sources with fixed behavior: every column length is "256", node
 * settings always read enabled, and SQL types come from the static DIALECT, which starts as
 * HSQLDB_1_8_Dialect.INSTANCE. getInstance picks the collection variant or the plain one. Both are
 * single instances, so all callers share them, and a change to DIALECT affects every later type()
 * call.
 */
package com.eltabex.eva.table.setting;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.jdbc.JDBCClazz;
import com.eltabex.eva.jdbc.SQLType;
import com.eltabex.eva.orm.relation.MiddleClassLink;
import com.eltabex.eva.orm.relation.ORMNode;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.sql.dialect.HSQLDB_1_8_Dialect;
import com.eltabex.eva.util.ORMNodeUtil;

/**
 *
 * Utility class to generate mock setting sources for ORM.
 *
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class MockSettingSource {

    /**
     * In the plain variant, a link reads as enabled only when its target container is not
     * serializable.
     */
    static final class PlainMockSettingSource implements SettingSource {
        private PlainMockSettingSource() {
        }

        @Override
        public final LinkSetting getSetting(MiddleClassLink link) {
            return new LinkDefaultSetting(link, this) {
                @Override
                public final boolean enable() {
                    if (!ORMNodeUtil.isLinkTargetContainerSerializable(link))
                        return true;
                    return false;
                }

                @Override
                public final String length() {
                    return "256";
                }

                @Override
                public final SQLType type() {
                    // Unlike the Defo settings, the type comes from the link's source property,
                    // and only the first JDBC candidate is tried.
                    JDBCClazz[] sdts = JDBCClazz.forClz(link.getSourceProperty().getType());
                    SQLType[] sqlts;
                    if (sdts != null && sdts[0] != null && (sqlts = MockSettingSource.DIALECT.getSQLTypes(sdts[0])) != null)
                        return sqlts[0];
                    // This falls back to the dialect's first INTEGER type, so the dialect must map
                    // INTEGER to a non-empty array or this throws.
                    return MockSettingSource.DIALECT.getSQLTypes(JDBCClazz.INTEGER)[0];
                }
            };
        }

        @Override
        public final NodeSetting getSetting(ORMNode node) {
            return new NodeDefaultSetting(node) {
                @Override
                public final boolean enable() {
                    return true;
                }
            };
        }
    }

    /**
     * In the collection variant, links always read as enabled, and a property named val may get a
     * binary column.
     */
    static final class CollectionMockSettingSource implements SettingSource {
        private CollectionMockSettingSource() {
        }

        @Override
        public final LinkSetting getSetting(MiddleClassLink link) {
            return new LinkDefaultSetting(link, this) {
                @Override
                public final boolean enable() {
                    return true;
                }

                @Override
                public final String length() {
                    return "256";
                }

                @Override
                public final SQLType type() {
                    JDBCClazz[] sdts = JDBCClazz.forClz(link.getSourceProperty().getType());
                    SQLType[] sqlts;
                    if (sdts != null && sdts[0] != null && (sqlts = MockSettingSource.DIALECT.getSQLTypes(sdts[0])) != null) {
                        return sqlts[0];
                    }
                    // This is reached when the property type has no mapped type. For the property
                    // named val, BINARY is tried, then BLOB, and each is rebuilt as a new SQLType
                    // from false and the dialect's type name.
                    if (link.getSourceProperty().getName().equals("val")) {
                        if ((sqlts = MockSettingSource.DIALECT.getSQLTypes(JDBCClazz.BINARY)) != null && sqlts.length > 0)
                            return new SQLType(false, sqlts[0].name());
                        if ((sqlts = MockSettingSource.DIALECT.getSQLTypes(JDBCClazz.BLOB)) != null && sqlts.length > 0)
                            return new SQLType(false, sqlts[0].name());
                    }
                    return MockSettingSource.DIALECT.getSQLTypes(JDBCClazz.INTEGER)[0];
                }
            };
        }

        @Override
        public final NodeSetting getSetting(ORMNode node) {
            return new NodeDefaultSetting(node) {
                @Override
                public final boolean enable() {
                    return true;
                }
            };
        }
    }

    /**
     * These are created once at class load and returned on every getInstance call, while the
     * settings they hand out are new each time.
     */
    private static final SettingSource collectionSource = new CollectionMockSettingSource();
    private static final SettingSource plainSource = new PlainMockSettingSource();

    private MockSettingSource() {
    }

    /**
     * This field is public and mutable, and it is read on each type() call rather than captured
     * when a setting is created.
     */
    public static Dialect DIALECT = HSQLDB_1_8_Dialect.INSTANCE;

    /**
     * Returns one of two shared mock setting sources.
     * <br/> Length: 256
     * <p>
     *
     * @return Setting source, re-entrance
     * <p>
     * @see DefoSettingSource#getInstance(boolean, Dialect)
     */
    public static SettingSource getInstance(boolean collection) {
        return collection ? collectionSource : plainSource;
    }
}

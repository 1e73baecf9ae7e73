/*
 * Supplies two fixed SettingProvider singletons that resolve SQL types from one shared static
 * dialect. getInstance returns the collection provider for true and the plain one for false. The
 * collection provider enables every property and gives a property named "val" a binary type. The
 * plain provider disables auto-key properties. Both report "256" from getColumnName and fall back
 * to the dialect's INTEGER type.
 */
package com.eltabex.eva.table.setting;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.AbstractColumnSetting;
import com.eltabex.eva.impl.AbstractSetting;
import com.eltabex.eva.impl.ColumnSetting;
import com.eltabex.eva.impl.Node;
import com.eltabex.eva.impl.PropertyChecks;
import com.eltabex.eva.impl.PropertyLink;
import com.eltabex.eva.impl.Setting;
import com.eltabex.eva.impl.SettingProvider;
import com.eltabex.eva.jdbc.JDBCClazz;
import com.eltabex.eva.jdbc.SQLType;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.sql.dialect.HSQLDB_1_8_Dialect;

@DontObfuscate(DontObfuscate.Reason.API)
public final class MockSettingSource {

    /**
     * Public and non-final, and read on every getSqlType call, so reassigning it changes the types
     * that existing settings report from then on.
     */
    public static Dialect DIALECT = HSQLDB_1_8_Dialect.INSTANCE;

    private MockSettingSource(){
    }

    /**
     * Created once when the class loads and shared by every caller of getInstance.
     */
    private static final SettingProvider plainSettingSource = new PlainMockSettingSource();

    private static final SettingProvider collectionSettingSource = new CollectionMockSettingSource();

    public static SettingProvider getInstance(final boolean c){
        if (c){
            return collectionSettingSource;
        }else{
            return plainSettingSource;
        }
    }

    static final class CollectionMockSettingSource implements SettingProvider {

        private CollectionMockSettingSource(){
        }

        @Override
        public Setting getSetting(final PropertyLink prop) {
            return new AbstractSetting(prop,this) {
                @Override
                public boolean isEnabled() {
                    return true;
                }
                @Override
                public String getColumnName() {
                    return "256";
                }
                @Override
                public SQLType getSqlType() {
                    // Unlike DefoSettingSource this uses the property's own type, and only the
                    // first JDBC class of the mapping is tried.
                    final JDBCClazz[] jdbc_array = JDBCClazz.forClz(target.getProperty().getType());
                    if (jdbc_array != null){
                        final JDBCClazz clz = jdbc_array[0];
                        if (clz != null){
                            final SQLType[] types = DIALECT.getSQLTypes(clz);
                            if ( types != null ) {
                                return types[0];
                            }
                        }
                    }
                    // A property named exactly "val" that has no supported mapping gets the
                    // dialect's BINARY type, or BLOB when BINARY yields nothing, rebuilt as new
                    // SQLType(false, name).
                    if (target.getProperty().getName().equals("val")){
                        final SQLType[] types = DIALECT.getSQLTypes(JDBCClazz.BINARY);
                        if ( types != null && types.length > 0 ) {
                            return new SQLType(false,types[0].name());
                        }else {
                            final SQLType[] types2 = DIALECT.getSQLTypes(JDBCClazz.BLOB);
                            if ( types2 != null && types2.length > 0 ) {
                                return new SQLType(false,types2[0].name());
                            }
                        }
                    }
                    // Last fallback for every other case. It assumes the dialect returns a
                    // non-empty INTEGER array; otherwise this line throws.
                    return DIALECT.getSQLTypes(JDBCClazz.INTEGER)[0];
                }
            };
        }
        @Override
        public ColumnSetting getSetting(final Node node) {
            return new AbstractColumnSetting(node){
                @Override
                public boolean isEnabled() {
                    return true;
                }
            };
        }

    }

    static final class PlainMockSettingSource implements SettingProvider {

        private PlainMockSettingSource(){
        }

        @Override
        public Setting getSetting(final PropertyLink prop) {
            return new AbstractSetting(prop,this){
                @Override
                public boolean isEnabled() {
                    // Auto-key properties are disabled, as in the non-collection provider of
                    // DefoSettingSource.
                    return !PropertyChecks.isAutoKeyProperty(target);
                }
                @Override
                public String getColumnName() {
                    return "256";
                }
                @Override
                public SQLType getSqlType() {
                    // Same first-candidate lookup as the collection provider, but with no "val"
                    // case, so unmapped types go straight to INTEGER.
                    final JDBCClazz[] jdbc_array = JDBCClazz.forClz(target.getProperty().getType());
                    if (jdbc_array != null){
                        final JDBCClazz clz = jdbc_array[0];
                        if (clz != null){
                            final SQLType[] types = DIALECT.getSQLTypes(clz);
                            if ( types != null ) {
                                return types[0];
                            }
                        }
                    }
                    return DIALECT.getSQLTypes(JDBCClazz.INTEGER)[0];
                }
            };
        }
        @Override
        public ColumnSetting getSetting(final Node node) {
            return new AbstractColumnSetting(node){
                @Override
                public boolean isEnabled() {
                    return true;
                }
            };
        }

    }

}

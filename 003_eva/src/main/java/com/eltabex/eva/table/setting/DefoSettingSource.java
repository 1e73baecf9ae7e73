/*
 * Builds SettingProvider instances that tell how each property maps to a database column under a
 * given Dialect. getInstance captures the dialect and returns a new provider. Its
 * getSetting(PropertyLink) creates a setting that picks an SQL type by asking the dialect about
 * the JDBC classes of the property's type. That setting's getColumnName result is built from the
 * SQL type and the Java type. The collectionField flag changes only isEnabled: the collection
 * provider enables every property, and the other disables auto-key properties. Node column
 * settings are always enabled.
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
import com.eltabex.eva.impl.TypeUtil2;
import com.eltabex.eva.jdbc.JDBCClazz;
import com.eltabex.eva.jdbc.SQLType;
import com.eltabex.eva.sql.dialect.Dialect;

import java.util.Calendar;
import java.util.Date;

@DontObfuscate(DontObfuscate.Reason.API)
public final class DefoSettingSource {

    private DefoSettingSource(){
	}

    /**
     * Each call builds a new provider. The anonymous classes capture the dialect and call it on
     * every getSqlType, so a null dialect fails only once settings are queried.
     */
    public static SettingProvider getInstance(boolean collectionField, final Dialect dialect){
        if (collectionField){
            return new SettingProvider() {
                @Override
                public Setting getSetting(final PropertyLink prop) {
                    return new AbstractSetting(prop,this) {
                        @Override
                        public boolean isEnabled() {
                            // Every collection property is enabled, auto-key ones included, unlike
                            // the provider in the else branch.
                            return true;
                        }
                        @Override
                        public String getColumnName() {
                        	// The declared type goes through TypeUtil2.toPrimitive before it is
                        	// compared with the primitive class literals below.
                        	final Class c = TypeUtil2.toPrimitive(target.getTarget2().getType());
                        	if (c == float.class || c == double.class){
                        		final SQLType type = getSqlType();
                        		// A float or double whose SQL type name contains a parenthesis
                        		// always gives "16", before any length lookup. Because getSqlType
                        		// is called here, the result depends on the dialect.
                        		if (type != null && type.name().contains("(")) return "16";
                        	}
                        	if (c == boolean.class){
                        		final SQLType type = getSqlType();
                        		// Booleans follow the same rule and give "5".
                        		if (type != null && type.name().contains("(")) return "5";
                        	}
                        	final int len = TypeUtil2.getMaxLength(c);
                        	// Every other case uses TypeUtil2.getMaxLength. A length of zero or
                        	// less falls back to "256", so a length of 0 yields "256" and a length
                        	// of 10 yields "10".
                        	return len > 0 ? String.valueOf(len) : "256";
                        }
                        @Override
                        public SQLType getSqlType() {
                        	final Class target2 = target.getTarget2().getType();
                            // Candidate JDBC classes for the declared type, tried in order; null
                            // means forClz knows no mapping.
                            JDBCClazz[] jdbc_array = JDBCClazz.forClz(target2);
                            if (jdbc_array == null){
                            	// When forClz gives nothing, Date and Calendar both map to DATE,
                            	// and any other unmapped type is treated as VARBINARY.
                            	if ( target2 == Date.class ){
                            		jdbc_array = new JDBCClazz[]{ JDBCClazz.DATE };
                            	}else if ( target2 == Calendar.class ){
                                    jdbc_array = new JDBCClazz[]{ JDBCClazz.DATE };
                            	}else{
                            		jdbc_array = new JDBCClazz[]{ JDBCClazz.VARBINARY };
                            	}
                            }
                            // The first candidate the dialect supports wins and returns its first
                            // SQL type. A non-null array is assumed to have at least one element.
                            for (JDBCClazz clz:jdbc_array){
                                final SQLType[] types = dialect.getSQLTypes(clz);
                                if ( types != null ) {
                                    return types[0];
                                }
                            }
                            // Reached only when no candidate was supported. Floating-point types
                            // then try FLOAT and then DOUBLE before the VARBINARY fallback.
                            if (TypeUtil2.isFloatingPoint(target2)){
                            	SQLType[] types = dialect.getSQLTypes(JDBCClazz.FLOAT);
                                if ( types != null ) {
                                    return types[0];
                                }
                                types = dialect.getSQLTypes(JDBCClazz.DOUBLE);
                                if ( types != null ) {
                                    return types[0];
                                }
                            }
                            final SQLType[] types = dialect.getSQLTypes(JDBCClazz.VARBINARY);
                            // Null when the dialect has no VARBINARY type either. getColumnName
                            // checks for a null type before reading its name.
                            return types!=null ? types[0] : null;
                        }
                    };
                }
                @Override
                public ColumnSetting getSetting(final Node node) {
                    // Node column settings ignore the flag and are always enabled.
                    return new AbstractColumnSetting(node){
                        @Override
                        public boolean isEnabled() {
                            return true;
                        }
                    };
                }
            };
        }else{
            return new SettingProvider(){
                @Override
                public Setting getSetting(final PropertyLink prop) {
                    return new AbstractSetting(prop,this){
                        @Override
                        public boolean isEnabled() {
                            // Disabled for properties that PropertyChecks reports as auto-key;
                            // every other property is enabled.
                            return !PropertyChecks.isAutoKeyProperty(target);
                        }
                        @Override
                        public String getColumnName() {
                        	final Class c = TypeUtil2.toPrimitive(target.getTarget2().getType());
                        	if (c == float.class || c == double.class){
                        		final SQLType type = getSqlType();
                        		if (type != null && type.name().contains("(")) return "16";
                        	}
                        	if (c == boolean.class){
                        		final SQLType type = getSqlType();
                        		if (type != null && type.name().contains("(")) return "5";
                        	}
                        	final int len = TypeUtil2.getMaxLength(c);
                        	return len > 0 ? String.valueOf(len) : "256";
                        }
                        @Override
                        public SQLType getSqlType() {
                        	final Class target2 = target.getTarget2().getType();
                            JDBCClazz[] jdbc_array = JDBCClazz.forClz(target2);
                            if (jdbc_array == null){
                            	if ( target2 == Date.class ){
                            		jdbc_array = new JDBCClazz[]{ JDBCClazz.DATE };
                            	}else if ( target2 == Calendar.class ){
                                    jdbc_array = new JDBCClazz[]{ JDBCClazz.DATE };
                            	}else{
                            		jdbc_array = new JDBCClazz[]{ JDBCClazz.VARBINARY };
                            	}
                            }
                            for (JDBCClazz clz:jdbc_array){
                                final SQLType[] types = dialect.getSQLTypes(clz);
                                if ( types != null ) {
                                    return types[0];
                                }
                            }
                            if (TypeUtil2.isFloatingPoint(target2)){
                            	SQLType[] types = dialect.getSQLTypes(JDBCClazz.FLOAT);
                                if ( types != null ) {
                                    return types[0];
                                }
                                types = dialect.getSQLTypes(JDBCClazz.DOUBLE);
                                if ( types != null ) {
                                    return types[0];
                                }
                            }
                            final SQLType[] types = dialect.getSQLTypes(JDBCClazz.VARBINARY);
                            return types!=null ? types[0] : null;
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
            };
        }
    }

}

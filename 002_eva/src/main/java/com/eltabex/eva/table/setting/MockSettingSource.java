/*
 * Supplies fixed SettingProvider instances that resolve column types against a single swappable
 * dialect. Two providers are created once in the static initializer and shared, and getInstance
 * picks one by the collectionField flag. Every link setting they hand out reports length 256 and
 * reads DIALECT at the moment getSqlType is called. That means reassigning DIALECT changes the
 * types resolved from that point on, even for settings created earlier.
 */
package com.eltabex.eva.table.setting;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bitstruct.impl.AbstractFieldSetting;
import com.eltabex.eva.bitstruct.impl.AbstractSwitchableSetting;
import com.eltabex.eva.bitstruct.impl.ColumnUtil;
import com.eltabex.eva.bitstruct.impl.FieldLink;
import com.eltabex.eva.bitstruct.impl.FieldNode;
import com.eltabex.eva.bitstruct.impl.FieldSwitch;
import com.eltabex.eva.bitstruct.impl.SettingProvider;
import com.eltabex.eva.bitstruct.impl.Switchable;
import com.eltabex.eva.jdbc.JDBCClazz;
import com.eltabex.eva.jdbc.SQLType;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.sql.dialect.HSQLDB_1_8_Dialect;

@DontObfuscate(DontObfuscate.Reason.API)
public final class MockSettingSource {
  
  private static final SettingProvider plainSource;
  private static final SettingProvider collectionSource;
  
  /**
   * Public and mutable; it starts as the HSQLDB 1.8 dialect and every getSqlType call reads it
   * afresh.
   */
  public static Dialect DIALECT =
      HSQLDB_1_8_Dialect.INSTANCE   ;
  
  private MockSettingSource() {
    super();
  }
  
  /**
   * Returns a shared instance rather than a new one, so callers of the same kind receive the same
   * provider object.
   */
  public static SettingProvider getInstance( final boolean collectionField ) {
    return
      collectionField ? collectionSource : plainSource;
  }
  
  static {
    // Both providers are built here because their constructors are private to the nested classes
    // and are not reachable from outside.
    plainSource = new PlainMockSettingSource();
    collectionSource = new CollectionMockSettingSource();
  }
  
  static final class PlainMockSettingSource
  implements SettingProvider {
    private PlainMockSettingSource() {
    }
    @Override
    public Switchable getSetting(FieldLink source) {
      return
        new AbstractSwitchableSetting(source, this) {
          @Override
          public boolean isEnabled() {
            // Plain fields switch off links that ColumnUtil reports as transient.
            return !ColumnUtil.isTransient(link);
          }
          @Override
          public String getLength() {
            // The length is the same for every field, whatever its type.
            return "256";
          }
          // Only the first JDBC class registered for the field type is tried, and the dialect's
          // first SQL type for it is used.
          @Override
          public SQLType getSqlType() {
            final JDBCClazz[] clazzs =
              JDBCClazz.forClz(link.getFieldNode().getType())
            ;
            if(clazzs != null) {
              final JDBCClazz clazz = clazzs[0/*Primary*/];
              if(clazz != null) {
                final SQLType[] sqlTypes = DIALECT.getSQLTypes(clazz);
                if(sqlTypes != null)
                  return sqlTypes[0/*Default*/];
              }
            }
            // Any unresolved type becomes the dialect's default INTEGER type; this indexes the
            // array directly, so it needs the dialect to define INTEGER types.
            return
              DIALECT.getSQLTypes(JDBCClazz.INTEGER)[0/*Default*/];            
          }
        }
      ;
    }
    @Override
    public FieldSwitch getSetting(final FieldNode source) {
      // Field settings are always enabled.
      return
        new AbstractFieldSetting(source) {
          @Override
          public boolean isEnabled() {
            return true;
          }
        };
    }
  }//PlainMockSettingSource
  
  static final class CollectionMockSettingSource
  implements SettingProvider {
    private CollectionMockSettingSource() {
    }
    @Override
    public Switchable getSetting(FieldLink source) {
      return
        new AbstractSwitchableSetting(source, this) {
          @Override
          public boolean isEnabled() {
            // Collection links stay enabled even when transient.
            return true;
          }
          @Override
          public String getLength() {
            return "256";
          }
          @Override
          public SQLType getSqlType() {
            final JDBCClazz[] clazzs =
              JDBCClazz.forClz(link.getFieldNode().getType())
            ;
            if(clazzs != null) {
              final JDBCClazz clazz = clazzs[0/*Primary*/];
              if(clazz != null) {
                final SQLType[] sqlTypes = DIALECT.getSQLTypes(clazz);
                if(sqlTypes != null)
                  return sqlTypes[0/*Default*/];
              }
            }
            // A field named exactly "val" with no registered JDBC class gets the default BINARY
            // type name, or failing that the BLOB name. Either name is wrapped in a new SQLType
            // constructed with false.
            if( link.getFieldNode().getName().equals("val") ) {
              SQLType[] sqlTypes = DIALECT.getSQLTypes(JDBCClazz.BINARY);
              if(sqlTypes != null && sqlTypes.length > 0)
                return
                  new SQLType(
                    false, sqlTypes[0/*Default*/].name()
                  );
              sqlTypes = DIALECT.getSQLTypes(JDBCClazz.BLOB);
              if(sqlTypes != null && sqlTypes.length > 0)
                return
                  new SQLType(
                    false, sqlTypes[0/*Default*/].name()
                  );
              }
            // Any other unresolved field, and a "val" field when neither BINARY nor BLOB is
            // defined, falls back to INTEGER.
            return
              DIALECT.getSQLTypes(JDBCClazz.INTEGER)[0/*Default*/];            
          }
        }
      ;
    }
    @Override
    public FieldSwitch getSetting(final FieldNode source) {
      return
        new AbstractFieldSetting(source) {
          @Override
          public boolean isEnabled() {
            return true;
          }
        };
    }
  }//CollectionMockSettingSource

}

/*
 * Maps a persisted field's Java type to a column SQL type and length for whichever Dialect the
 * caller passes in. getInstance builds a fresh SettingProvider on each call, and the provider
 * hands out one setting per FieldLink and one per FieldNode. Inside a link setting, getLength
 * calls getSqlType, so the length reported for floating-point and boolean fields depends on how
 * the dialect names its type. The collectionField and non-collection providers differ only in
 * whether a transient link is switched off.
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
import com.eltabex.eva.bitstruct.impl.TypeUtil;
import com.eltabex.eva.jdbc.JDBCClazz;
import com.eltabex.eva.jdbc.SQLType;
import com.eltabex.eva.sql.dialect.Dialect;

import java.util.Calendar;
import java.util.Date;

@DontObfuscate(DontObfuscate.Reason.API)
public final class DefoSettingSource
{
  
  private DefoSettingSource() {
    super();
  }
  
  /**
   * The dialect is captured by every setting the returned provider creates and is consulted each
   * time getSqlType runs, so it must be non-null before any type is resolved.
   */
  public static SettingProvider
    getInstance(boolean collectionField, final Dialect dialect)
  {
    if(collectionField)
      return
        new SettingProvider() {
          
          @Override
          public Switchable getSetting(FieldLink source) {
            // The link passed in is read back through the inherited link field, and its node is
            // cast to FieldNode to get the Java type, so a link whose node is not a FieldNode
            // fails with ClassCastException.
            return
              new AbstractSwitchableSetting(source, this) {
                
                // Collection fields keep every link enabled, transient or not.
                @Override
                public boolean isEnabled() {
                  return true;
                }
                
                // The type is first reduced to its primitive form so that wrapper and primitive
                // fields get the same length.
                @Override
                public String getLength() {
                  final Class type =
                    TypeUtil.toPrimitive(
                      ((FieldNode)link.getNode()).getType()
                    );
                  // When the dialect's default SQL type name for a float or double contains "(",
                  // the length is fixed at 16 instead of the byte size.
                  if(type == float.class || type == double.class) {
                    SQLType sqlType = getSqlType();
                    if( sqlType != null && sqlType.name().contains("(") )
                      return "16";
                  }
                  // A boolean gets length 5 under the same "(" rule; otherwise it falls through to
                  // its byte size.
                  if(type == boolean.class) {
                    SQLType sqlType = getSqlType();
                    if( sqlType != null && sqlType.name().contains("(") )
                      return "5";
                  }
                  // For example an int gives TypeUtil.bytesOf(int.class) as text; types for which
                  // bytesOf is not positive, such as ones with no primitive form, get the default
                  // length 256.
                  final int ret_val = TypeUtil.bytesOf(type);
                  if(ret_val > 0)
                    return String.valueOf(ret_val);
                  else
                    return "256";
                }
                
                // Looks for the dialect's default SQL type, trying several JDBC classes in order
                // and returning the first entry of the first non-null array found.
                @Override
                public SQLType getSqlType() {
                  final Class _class = ((FieldNode)link.getNode()).getType();
                  JDBCClazz[] jdbcClazzs = JDBCClazz.forClz(_class);
                  // When no JDBC class is registered for the Java type, Date and Calendar are both
                  // stored as DATE and anything else as VARBINARY.
                  if(jdbcClazzs == null)
                    if(_class == Date.class)
                      jdbcClazzs = new JDBCClazz[] {JDBCClazz.DATE};
                    else if(_class == Calendar.class)
                      jdbcClazzs = new JDBCClazz[] {JDBCClazz.DATE};
                    else
                      jdbcClazzs = new JDBCClazz[] {JDBCClazz.VARBINARY};
                  SQLType[] sqlTypes;
                  
                  // The candidates are tried in the order forClz lists them, so the first class
                  // the dialect supports wins even if a later one would fit better.
                  for(JDBCClazz jdbcClazz : jdbcClazzs) {
                    sqlTypes = dialect.getSQLTypes(jdbcClazz);
                    if(sqlTypes != null)
                      return sqlTypes[0/*Default*/];
                  }
                  
                  // Floating-point types the dialect could not place directly fall back to FLOAT
                  // and then DOUBLE.
                  if( TypeUtil.isFloatingPoint(_class) ) {
                    sqlTypes = dialect.getSQLTypes(JDBCClazz.FLOAT);
                    if(sqlTypes != null)
                      return sqlTypes[0/*Default*/];
                    sqlTypes = dialect.getSQLTypes(JDBCClazz.DOUBLE);
                    if(sqlTypes != null)
                      return sqlTypes[0/*Default*/];
                  }
                    
                  // VARBINARY is the last resort; null is returned only when the dialect has no
                  // types for it either.
                  sqlTypes = dialect.getSQLTypes(JDBCClazz.VARBINARY);
                  if(sqlTypes != null)
                    return sqlTypes[0/*Default*/];

                  return null;
                }
                
              };
          }
          
          // Field settings from this provider are always enabled.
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
          
        };
    else
      return
        new SettingProvider() {
          
          @Override
          public Switchable getSetting(FieldLink source) {
            return
              new AbstractSwitchableSetting(source, this) {
                
                // Non-collection fields drop links that ColumnUtil reports as transient, the only
                // behavioural difference from the collection branch.
                @Override
                public boolean isEnabled() {
                  return !ColumnUtil.isTransient(link);
                }
                
                // Same length rules as the collection branch: 16 or 5 when the chosen SQL type
                // name contains "(", otherwise the byte size, else 256.
                @Override
                public String getLength() {
                  final Class type =
                    TypeUtil.toPrimitive(
                      ((FieldNode)link.getNode()).getType()
                    );
                  if(type == float.class || type == double.class) {
                    SQLType sqlType = getSqlType();
                    if( sqlType != null && sqlType.name().contains("(") )
                      return "16";
                  }
                  
                  if(type == boolean.class) {
                    SQLType sqlType = getSqlType();
                    if( sqlType != null && sqlType.name().contains("(") )
                      return "5";
                  }
                  final int ret_val = TypeUtil.bytesOf(type);
                  if(ret_val > 0)
                    return String.valueOf(ret_val);
                  else
                    return "256";
                }
                
                // Same lookup order as the collection branch: registered JDBC classes, then DATE
                // or VARBINARY, then FLOAT and DOUBLE for floating point, then VARBINARY, then
                // null.
                @Override
                public SQLType getSqlType() {
                  final Class _class = ((FieldNode)link.getNode()).getType();
                  JDBCClazz[] jdbcClazzs = JDBCClazz.forClz(_class);
                  if(jdbcClazzs == null)
                    if(_class == Date.class)
                      jdbcClazzs = new JDBCClazz[] {JDBCClazz.DATE};
                    else if(_class == Calendar.class)
                      jdbcClazzs = new JDBCClazz[] {JDBCClazz.DATE};
                    else
                      jdbcClazzs = new JDBCClazz[] {JDBCClazz.VARBINARY};
                  SQLType[] sqlTypes;
                  
                  for(JDBCClazz jdbcClazz : jdbcClazzs) {
                    sqlTypes = dialect.getSQLTypes(jdbcClazz);
                    if(sqlTypes != null)
                      return sqlTypes[0/*Default*/];
                  }
                  
                  if( TypeUtil.isFloatingPoint(_class) ) {
                    sqlTypes = dialect.getSQLTypes(JDBCClazz.FLOAT);
                    if(sqlTypes != null)
                      return sqlTypes[0/*Default*/];
                    sqlTypes = dialect.getSQLTypes(JDBCClazz.DOUBLE);
                    if(sqlTypes != null)
                      return sqlTypes[0/*Default*/];
                  }
                    
                  sqlTypes = dialect.getSQLTypes(JDBCClazz.VARBINARY);
                  if(sqlTypes != null)
                    return sqlTypes[0/*Default*/];

                  return null;
                }
                
              };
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
          
        };
  }
  
}

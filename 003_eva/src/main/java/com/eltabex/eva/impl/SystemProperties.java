package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.odm.string.StringObjectConverter;

/**
 * Utility class for accessing System properties.
 */
@Obfuscate
public final class SystemProperties {
   
   /**
    * Prevents creation of object instances of this class.
    */
   private SystemProperties() {
   }
   
   /**
    * Gets the System property.
    *
    * @param propertyName  The name of the property to get.
    * @param defaultValue  The default value, if the property is null.
    *
    * @return The value of the System property or default value if that is null.
    */
   public static String getProperty(String propertyName, String defaultValue)
   {
      // Only an absent property falls back to the default; any value that is set is returned as
      // is.
      String value = System.getProperty(propertyName);
      if (value == null) value = defaultValue;
      return value;
   }

   /**
    * Gets the specified System property as the specified type.
    *
    * @param type         The type of the property.
    * @param name         The name of the property.
    * @param defaultValue The default value to use.
    */
   public static <T> T getTypedProperty(Class<T> type, String name, T defaultValue) {
      String value = System.getProperty(name);
      // The default is returned without conversion, so only a property that is set goes through
      // StringObjectConverter.
      return value != null ? StringObjectConverter.convertFromStr(type, value) : defaultValue;
   }
   
   /**
    * Sets the specified system property name to the specified default value if it is not
    * already set.
    *
    * @param propertyName The name of the property.
    * @param defaultValue The default value of the property.
    */
   public static void setPropertyIfAbsent(String propertyName, String defaultValue) {
      // A value that is already set is never replaced, even if it differs from the default.
      if(System.getProperty(propertyName) == null) {
         System.setProperty(propertyName, defaultValue);
      }
   }
}

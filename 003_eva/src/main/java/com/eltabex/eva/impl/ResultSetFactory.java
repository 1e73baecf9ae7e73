package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Factory which is used to build instances of ResultSet instances based on a type.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class ResultSetFactory
{

    /**
     * Returns an instance of {@code ResultSet} whose update and get methods are
     * handled by a {@code StatementParameters} holding the values of the key
     * properties of the type.
     */
    public static <T> ResultSet create(Class<T> type)
    {
        // The proxy is looked up through SingletonCache for ResultSet and this handler class; each
        // call gets a new StatementParameters, so its values belong to that result set alone.
        return (ResultSet) SingletonCache.getOrCreate(GeneratorFactory7.getShared(),
                ResultSet.class, StatementParameters.class).getInstance(
                        new StatementParameters<T>(type));
    }

    /**
     * Handler storing the values written to and read from a ResultSet, by index
     * or by property name.
     */
    public static class StatementParameters<T> extends SuperCallHandler
    {

        /**
         * Reference to the key properties of the type.
         */
        private final WithKeyProperties<T, ? extends WithKeyProperty<?>> properties;

        /**
         * The values of the properties, by index.
         */
        private final Object[] values;

        /**
         * Creates an instance of {@code StatementParameters} for the supplied
         * type.
         */
        public StatementParameters(Class<T> type)
        {
            if(type == null)
            {
                throw new IllegalArgumentException("[mOMMt1001]parameter null.");
            }

            // Only the properties marked with Id are held, and the value array has exactly one
            // slot per such property.
            this.properties = WithKeyPropertiesFactory.create(type, Id.class);
            values = new Object[properties.getProperties().length];
        }

        /**
         * Sets value of the specified index parameter inside the list of parameters.
         */
        @Lookup(priority = 10, pattern = "update\\w*")
        public void setValue(int index, Object value) throws SQLException
        {
            // The pattern matches every method whose name starts with update, e.g. updateInt.
            // Indexes are 1-based as in JDBC: index 1 fills slot 0, and 0 or an index above the
            // property count throws ArrayIndexOutOfBoundsException.
            values[index - 1] = value;
        }

        /**
         * Returns value of the specified index parameter inside the list of parameters.
         */
        @Lookup(priority = 10, pattern = "get\\w*")
        public Object getValue(int index) throws SQLException
        {
            // Same 1-based rule as setValue: index 1 reads slot 0.
            return values[index - 1];
        }

        /**
         * Sets value of the specified named parameter.
         */
        @Lookup(priority = 10, pattern = "update\\w*")
        public void setValue(String paramName, Object value) throws SQLException
        {
            // Named access uses the property's index with no shift, so a named write and an
            // indexed write of n meet only when that index is n - 1.
            values[properties.getByName(paramName).size2()] = value;
        }

        /**
         * Gets value of the specified named parameter.
         */
        @Lookup(priority = 10, pattern = "get\\w*")
        public Object getValue(String paramName) throws SQLException
        {
            // Reads the same slot the named setValue writes.
            return values[properties.getByName(paramName).size2()];
        }
    }
}

/*
 * Holds the two converter managers used for conversion: one for single column values and one for
 * collections. Both are fixed at construction and never null. The no-argument constructor creates
 * default managers and fills them from fixed converter packages. Equality and hashing are defined
 * by the two managers together.
 */
package com.eltabex.eva.accessor.imp.converter;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.cdm.CDCUtil;
import com.eltabex.eva.cdm.CollectionConverterManager;
import com.eltabex.eva.bitstruct.impl.DefaultConverterManager;
import com.eltabex.eva.odm.WODCUtil;
import com.eltabex.eva.odm.weighted.WeightedConverterManager;

@DontObfuscate(DontObfuscate.Reason.API)
public final class ConverterSetting {

    protected final WeightedConverterManager columnConverters;
    protected final CollectionConverterManager collectionConverters;

    /**
     * Null for either manager is rejected here, which lets hashCode and equals dereference both
     * fields without checks.
     */
    public ConverterSetting(final WeightedConverterManager columnConverters,
            final CollectionConverterManager collectionConverters) {
        if (columnConverters == null || collectionConverters == null) {
            throw new IllegalArgumentException("[cOMCg1001]parameter null.");
        }
        this.columnConverters = columnConverters;
        this.collectionConverters = collectionConverters;
    }

    /**
     * Delegation runs first so both fields are set. Each new manager is then passed with its
     * package name to the matching registerPackage call, with a DefaultConverterManager serving as
     * the column manager.
     */
    public ConverterSetting() {
        this(new DefaultConverterManager(), new CollectionConverterManager());
        WODCUtil.registerPackage(this.columnConverters, "com.eltabex.eva.odm.odc");
        CDCUtil.registerPackage(this.collectionConverters, "com.eltabex.eva.cdm.cdc");
    }

    public WeightedConverterManager columnConverters() {
        return columnConverters;
    }
    
    public CollectionConverterManager collectionConverters(){
        return this.collectionConverters;
    }

    @Override
    public int hashCode() {
        // Adding the two hashes keeps hashCode consistent with equals; int overflow simply wraps.
        return this.columnConverters.hashCode() + this.collectionConverters.hashCode();
    }

    @Override
    public boolean equals(final Object other) {
        // The instanceof test also returns false for null.
        if (!(other instanceof ConverterSetting)) {
            return false;
        }

        final ConverterSetting cs = (ConverterSetting) other;
        return this.columnConverters.equals(cs.columnConverters)
                && this.collectionConverters.equals(cs.collectionConverters);
    }
}

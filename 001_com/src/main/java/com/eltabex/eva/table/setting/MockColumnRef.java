package com.eltabex.eva.table.setting;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.orm.relation.MiddleClassLink;
import com.eltabex.eva.table.Column;
import com.eltabex.eva.table.ColumnDetails;
import com.eltabex.eva.table.ColumnRef;
import com.eltabex.eva.table.ColumnSetting;
import com.eltabex.eva.table.Table;

import java.util.LinkedList;

/**
 * Construct a classical {@link ColumnRef} with the given
 * reference and accessor 2 elements. <br/>
 * The method {@link MockColumnRef#reference()} and {@link MockColumnRef
 * #veryReference()} will return the same {@link Table}
 * returned by {@link MockColumnRef#veryReference()}.
 * <br/>
 * The {@link MiddleClassLink} returned by
 * {@link MockColumnRef#links()} will only the SL
 * the accessor hold.<br/> For the another methods not been introduced, see
 * {@link ColumnRef} for details.
 *
 *
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class MockColumnRef implements ColumnRef {

    public MockColumnRef(Table veryReference, Column accessor) {
        this.veryReference = veryReference;
        this.accessor = accessor;
    }

    protected final Table veryReference;
    protected final Column accessor;

    @Override
    public final Table veryReference() {
        return veryReference;
    }

    @Override
    public final Column accessor() {
        return accessor;
    }

    @Override
    public final Table reference() {
        // reference, issuer and veryReference all return the same table.
        return veryReference;
    }

    @Override
    public final Table issuer() {
        return veryReference;
    }

    @Override
    public final ColumnSetting cause() {
        // The accessor column serves as the cause setting.
        return accessor;
    }

    @Override
    public final Table owner() {
        // Owner, index and details queries are not supported here and always throw
        // IllegalStateException.
        throw new IllegalStateException("[sSLMf1001]");
    }

    @Override
    public final int columnIndex() {
        throw new IllegalStateException("[sSLMf1002]");
    }

    @Override
    public final int keyIndex() {
        throw new IllegalStateException("[sSLMf1003]");
    }

    @Override
    public final int refIndex() {
        throw new IllegalStateException("[sSLMf1004]");
    }

    @Override
    public final int overallPropertyIndex() {
        throw new IllegalStateException("[sSLMf1005]");
    }

    @Override
    public final String path() {
        // The path is just the source property name of the accessor's single link.
        return accessor.link().getSourceProperty().getName();
    }

    @Override
    public final ColumnDetails details() {
        throw new IllegalStateException("[sSLMf1006]");
    }

    @Override
    public final LinkedList<MiddleClassLink> links() {
        // A new one-element list on each call, so callers may change it without affecting this
        // reference.
        LinkedList<MiddleClassLink> linkedList;
        (linkedList = new LinkedList<MiddleClassLink>()).
                push(accessor.link());
        return linkedList;
    }
}

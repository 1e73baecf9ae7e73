/*
 * Supplies the offset-free half of ResultSetEntityAccessor by forwarding each such call to its
 * offset overload with offset 0. The offset overloads and the ClzResultSetAccessor members are
 * left to concrete subclasses, so no column handling happens in this class.
 */
package com.eltabex.eva.accessor.imp;

import com.eltabex.eva.accessor.ResultSetEntityAccessor;
import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bitstruct.impl.Level1Cache;
import com.eltabex.eva.orm.EagerToGet;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public abstract class ClzEntityAccessor<T> extends ClzResultSetAccessor<T> implements ResultSetEntityAccessor<T>{



    /**
     * Because this overload is final, fillKey(cache, parent, store, rs, spec) always becomes
     * fillKey(cache, parent, store, rs, spec, 0) and a subclass cannot pick another default
     * offset.
     */
    @Override
    public final int fillKey(Level1Cache<T> myCache,Object actualParent, ArrayInf<T> storeImp, ResultSet rs, EagerToGet spec) {
        return fillKey( myCache, actualParent,  storeImp,  rs,  spec,0);
    }

    @Override
    public final int fillLocal(Level1Cache<T> myCache,Object actualParent, ArrayInf<T> storeImp, ResultSet rs, EagerToGet spec) {
        return fillLocal( myCache, actualParent,  storeImp,  rs,  spec,0);
    }

    @Override
    public final int fillData(Level1Cache<T> myCache,Object actualParent, ArrayInf<T> storeImp, ResultSet rs, EagerToGet spec) {
        return fillData( myCache, actualParent,  storeImp,  rs,  spec,0);
    }

    @Override
    public final int eagerFill(Level1Cache<T> myCache,Object actualParent, ArrayInf<T> storeImp, ResultSet rs, EagerToGet spec) {
        return eagerFill( myCache, actualParent,  storeImp,  rs,  spec,0);    }
    
    @Override
    public final int retrieveLocal(ArrayInf<T> storeImp, PreparedStatement ps) {
        return retrieveLocal( storeImp,  ps,0);
    }

    @Override
    public final int retrieveLocal(ArrayInf<T> storeImp, ResultSet rs) {
        return retrieveLocal( storeImp,  rs,0);
    }

    @Override
    public final int retrieveKey(ArrayInf<T> storeImp, PreparedStatement ps) {
        return retrieveKey( storeImp,  ps,0);
    }

    @Override
    public final int retrieveKey(ArrayInf<T> storeImp, ResultSet rs) {
        return retrieveKey( storeImp,  rs,0);
    }

    @Override
    public final int insertLocal(ArrayInf<T> storeImp, PreparedStatement ps) {
        return insertLocal( storeImp,  ps,0);
    }
    @Override
    public final int insertLocal(ArrayInf<T> storeImp, ResultSet rs) {
        return insertLocal( storeImp,  rs,0);
    }
    
    @Override
    public int checkKey(ResultSet rs) {
            return checkKey(rs,0);

    }

    @Override
    public int eagerCheckKey(ResultSet rs) {
            return eagerCheckKey(rs,0);
        
    }

    @Override
    public int nullKey(PreparedStatement ps) {
        return nullKey(ps,0);
    }

    @Override
    public int eagerNullKey(PreparedStatement ps) {
        return eagerNullKey(ps,0);
    }

    @Override
    public int nullKey(ResultSet rs) {
            return nullKey(rs,0);
        
    }

    @Override
    public int eagerNullKey(ResultSet rs) {
            return eagerNullKey(rs, 0);
        
        
    }
    
    
}

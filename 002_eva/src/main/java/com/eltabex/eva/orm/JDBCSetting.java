/*
 * Holds optional per-statement JDBC options plus two SyncObj choices from Level1CacheSetting.
 * Equality and hashing are by value. The eight statement options start as null, meaning unset, and
 * toString prints only the options that are set. The SyncObj fields take the ORMConfig defaults
 * current when the instance is created.
 */
package com.eltabex.eva.orm;

import com.eltabex.eva.accessor.Level1CacheSetting;
import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.util.EqualityUtil;

@DontObfuscate(DontObfuscate.Reason.API)
public final class JDBCSetting implements Level1CacheSetting {
    /**
     * null means the option is left unset, so each of these getters can return null.
     */
    private Integer fetchSize = null;
    private Integer queryTimeout = null;
    private Integer maxRows = null;
    private Integer maxFieldSize = null;
    private Boolean escapeProcessing = null;
    private Integer fetchDirection = null;
    private Boolean poolable =  null;
    private String cursorName = null;
    
    /**
     * These are copied from the mutable ORMConfig statics at construction. A later change to
     * ORMConfig does not alter settings that already exist.
     */
    private SyncObj syncObjSetting = ORMConfig.SYNC_OBJ;
    private SyncObj syncProxySetting = ORMConfig.SYNC_PROXY;
    
    public Integer getFetchSize() {
		return fetchSize;
	}
	public void setFetchSize(Integer fetchSize) {
		this.fetchSize = fetchSize;
	}
	public Integer getQueryTimeout() {
		return queryTimeout;
	}
	public void setQueryTimeout(Integer queryTimeout) {
		this.queryTimeout = queryTimeout;
	}
	public Integer getMaxRows() {
		return maxRows;
	}
	public void setMaxRows(Integer maxRows) {
		this.maxRows = maxRows;
	}
	public Integer getMaxFieldSize() {
		return maxFieldSize;
	}
	public void setMaxFieldSize(Integer maxFieldSize) {
		this.maxFieldSize = maxFieldSize;
	}
	public Boolean getEscapeProcessing() {
		return escapeProcessing;
	}
	public void setEscapeProcessing(Boolean escapeProcessing) {
		this.escapeProcessing = escapeProcessing;
	}
	public Integer getFetchDirection() {
		return fetchDirection;
	}
	public void setFetchDirection(Integer fetchDirection) {
		this.fetchDirection = fetchDirection;
	}
	public Boolean getPoolable() {
		return poolable;
	}
	public void setPoolable(Boolean poolable) {
		this.poolable = poolable;
	}
	public String getCursorName() {
		return cursorName;
	}
	public void setCursorName(String cursorName) {
		this.cursorName = cursorName;
	}
    
	/**
	 * These four members implement Level1CacheSetting and take part in equals and hashCode just
	 * like the statement options.
	 */
	@Override
	public SyncObj getSyncObjSetting() {
		return syncObjSetting;
	}
	@Override
	public void setSyncObjSetting(SyncObj syncObj) {
		this.syncObjSetting = syncObj;
	}
	@Override
	public SyncObj getSyncProxySetting() {
		return syncProxySetting;
	}
	@Override
	public void setSyncProxySetting(SyncObj syncProxy) {
		this.syncProxySetting = syncProxy;
	}
	
	@Override
	public int hashCode() {
		// Folds the fields in declaration order. It shifts left two bits after each statement
		// option and one bit before each SyncObj, and an unset option adds nothing. Example: with
		// only fetchSize 10 set, 10 is shifted 16 bits in all to 655360, giving 655360 +
		// 2·hash(syncObj) + hash(syncProxy). Both SyncObj fields must be non-null here and in
		// toString.
		int initVal = fetchSize == null ? 0 : fetchSize.intValue();
		initVal <<= 2;
		if(queryTimeout != null) initVal += queryTimeout.hashCode();
		initVal <<= 2;
		if(maxRows != null) initVal += maxRows.hashCode();
		initVal <<= 2;
		if(maxFieldSize != null) initVal += maxFieldSize.hashCode();
		initVal <<= 2;
		if(escapeProcessing != null) initVal += escapeProcessing.hashCode();
		initVal <<= 2;
		if(fetchDirection != null) initVal += fetchDirection.hashCode();
		initVal <<= 2;
		if(poolable != null) initVal += poolable.hashCode();
		initVal <<= 2;
		if(cursorName != null) initVal += cursorName.hashCode();
		initVal <<= 1;
		initVal += this.syncObjSetting.hashCode();
		initVal <<= 1;
		initVal += this.syncProxySetting.hashCode();
		return initVal;
	}
	@Override
	public boolean equals(Object obj) {
		// The instanceof test also returns false for null. Options are compared null-safely
		// through EqualityUtil, while the two SyncObj fields are compared by reference.
		if(obj instanceof JDBCSetting == false) return false;
		JDBCSetting other = (JDBCSetting)obj;
		if(EqualityUtil.eq(fetchSize, other.fetchSize) == false) return false;
		if(EqualityUtil.eq(queryTimeout, other.queryTimeout) == false) return false;
		if(EqualityUtil.eq(maxRows, other.maxRows) == false) return false;
		if(EqualityUtil.eq(maxFieldSize, other.maxFieldSize) == false) return false;
		if(EqualityUtil.eq(escapeProcessing, other.escapeProcessing) == false) return false;
		if(EqualityUtil.eq(fetchDirection, other.fetchDirection) == false) return false;
		if(EqualityUtil.eq(poolable, other.poolable) == false) return false;
		if(EqualityUtil.eq(cursorName, other.cursorName) == false) return false;
		if(this.syncObjSetting != other.syncObjSetting) return false;
		if(this.syncProxySetting != other.syncProxySetting) return false;
		return true;
	}
    @Override
    public String toString() {
        // Example: with only fetchSize 10 set, the output reads "QuerySetting( fetchSize=10
        // syncObj=… syncProxy=…)", with each set option prefixed by a space.
        StringBuilder act = new StringBuilder("QuerySetting(");
        if(fetchSize != null) act.append(" fetchSize=").append(fetchSize.toString());
        if(queryTimeout != null) act.append(" queryTimeout=").append(queryTimeout.toString());
        if(maxRows != null) act.append(" maxRows=").append(maxRows.toString());
        if(maxFieldSize != null) act.append(" maxFieldSize=").append(maxFieldSize.toString());
        if(escapeProcessing != null) act.append(" escapeProcessing=").append(escapeProcessing.toString());
        if(fetchDirection != null) act.append(" fetchDirection=").append(fetchDirection.toString());
        if(poolable != null) act.append(" poolable=").append(poolable.toString());
        if(cursorName != null) act.append(" cursorName=").append(cursorName.toString());
        act.append(" syncObj=").append(this.syncObjSetting.toString());
        act.append(" syncProxy=").append(this.syncProxySetting.toString());
        act.append(")");
        return act.toString();
    }
}

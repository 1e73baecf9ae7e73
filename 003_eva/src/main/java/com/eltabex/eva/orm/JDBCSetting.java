/*
 * Mutable value object holding optional JDBC statement options and the two sync strategies
 * required by Level1CacheSetting. Every statement option starts null, meaning not set, while the
 * sync strategies start from the ORMConfig defaults that are current when the instance is built.
 * equals, hashCode and toString cover all ten fields, so two settings with the same values work as
 * the same hash key, provided neither is changed after it is stored.
 */
package com.eltabex.eva.orm;

import com.eltabex.eva.accessor.Level1CacheSetting;
import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.util.EqualityUtil;

@DontObfuscate(DontObfuscate.Reason.API)
public final class JDBCSetting implements Level1CacheSetting {
	
	/**
	 * Null in any of these eight fields means the option was not chosen; toString leaves it out
	 * and hashCode counts it as 0.
	 */
	private Integer fetchSize = null;
	private Integer queryTimeout = null;
	private Integer maxRows = null;
	private Integer maxFieldSize = null;
	private Boolean escapeProcessing = null;
	private Integer fetchDirection = null;
	private Boolean poolable = null;
	private String cursorName = null;
	/**
	 * Copied from the static ORMConfig fields at construction, so later changes to ORMConfig leave
	 * existing instances as they are. Setting either field to null makes hashCode and toString
	 * throw NullPointerException.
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

	@Override
	public SyncObj getSyncObjSetting() {
		return syncObjSetting;
	}

	@Override
	public void setSyncObjSetting(SyncObj syncObjSetting) {
		this.syncObjSetting = syncObjSetting;
	}

	@Override
	public SyncObj getSyncProxySetting() {
		return syncProxySetting;
	}

	@Override
	public void setSyncProxySetting(SyncObj syncProxySetting) {
		this.syncProxySetting = syncProxySetting;
	}

	@Override
	public int hashCode() {
		// Shifts left by 2 before adding each of the seven remaining nullable fields, then by 1
		// before each sync field, with silent int overflow. Example: fetchSize 10 with every other
		// option null ends at 10 << 16 = 655360 before the two sync hashes are added, so high bits
		// of fetchSize are shifted out.
		int hash = fetchSize == null
				? 0
					: fetchSize;
		hash <<= 2;
		hash += (queryTimeout == null
					? 0
					: queryTimeout.hashCode());
		hash <<= 2;
		hash += (maxRows == null
					? 0
					: maxRows.hashCode());
		hash <<= 2;
		hash += (maxFieldSize == null
					? 0
					: maxFieldSize.hashCode());
		hash <<= 2;
		hash += (escapeProcessing == null
					? 0
					: escapeProcessing.hashCode());
		hash <<= 2;
		hash += (fetchDirection == null
					? 0
					: fetchDirection.hashCode());
		hash <<= 2;
		hash += (poolable == null
					? 0
					: poolable.hashCode());
		hash <<= 2;
		hash += (cursorName == null
					? 0
					: cursorName.hashCode());
		hash <<= 1;
		hash += syncObjSetting.hashCode();
		hash <<= 1;
		hash += syncProxySetting.hashCode();
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		// instanceof also returns false for null.
		if(!(obj instanceof JDBCSetting)) {
			return false;
		}
		JDBCSetting dto = (JDBCSetting)obj;
		if(!EqualityUtil.eq(fetchSize, dto.fetchSize)) {
			return false;
		}
		if(!EqualityUtil.eq(queryTimeout, dto.queryTimeout)) {
			return false;
		}
		if(!EqualityUtil.eq(maxRows, dto.maxRows)) {
			return false;
		}
		if(!EqualityUtil.eq(maxFieldSize, dto.maxFieldSize)) {
			return false;
		}
		if(!EqualityUtil.eq(escapeProcessing, dto.escapeProcessing)) {
			return false;
		}
		if(!EqualityUtil.eq(fetchDirection, dto.fetchDirection)) {
			return false;
		}
		if(!EqualityUtil.eq(poolable, dto.poolable)) {
			return false;
		}
		if(!EqualityUtil.eq(cursorName, dto.cursorName)) {
			return false;
		}
		// The sync strategies are compared by reference, not through EqualityUtil, so they match
		// only when both fields hold the same SyncObj instance.
		if(syncObjSetting != dto.syncObjSetting) {
			return false;
		}
		if(syncProxySetting != dto.syncProxySetting) {
			return false;
		}
		return true;
	}
	
	@Override
	public String toString() {
		// The label reads QuerySetting. Each set option is printed after a leading space, unset
		// ones are skipped, and the two sync strategies are always printed.
		StringBuilder result = new StringBuilder("QuerySetting(");
		if(fetchSize != null) {
			result.append(" fetchSize=").append(fetchSize.toString());
		}
		if(queryTimeout != null) {
			result.append(" queryTimeout=").append(queryTimeout.toString());
		}
		if(maxRows != null) {
			result.append(" maxRows=").append(maxRows.toString());
		}
		if(maxFieldSize != null) {
			result.append(" maxFieldSize=").append(maxFieldSize.toString());
		}
		if(escapeProcessing != null) {
			result.append(" escapeProcessing=").append(escapeProcessing.toString());
		}
		if(fetchDirection != null) {
			result.append(" fetchDirection=").append(fetchDirection.toString());
		}
		if(poolable != null) {
			result.append(" poolable=").append(poolable.toString());
		}
		if(cursorName != null) {
			result.append(" cursorName=").append(cursorName.toString());
		}
		result.append(" syncObj=").append(syncObjSetting.toString());
		result.append(" syncProxy=").append(syncProxySetting.toString());
		result.append(")");
		return result.toString();
	}
	
}

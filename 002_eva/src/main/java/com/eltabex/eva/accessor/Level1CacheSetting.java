/*
 * Getter and setter pairs that hold separate SyncObj settings for objects and for proxies.
 */
package com.eltabex.eva.accessor;

import com.eltabex.eva.orm.SyncObj;

public interface Level1CacheSetting {
    SyncObj getSyncObjSetting();
    void setSyncObjSetting(SyncObj syncObjSetting);
    SyncObj getSyncProxySetting();
    void setSyncProxySetting(SyncObj syncProxySetting);
}

/*
 * Tracks the enabled state of one property link and ties it to related settings that always take
 * the opposite state. For a Marker link that is not a key, these are the list flag source and the
 * setting of its key link. For an auto-key property, it is the column setting of its target. Those
 * coupled settings start disabled, and enable later keeps them inverse to this one. A Marker that
 * is itself a key has no coupled setting and starts disabled.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class AbstractSetting implements Setting {
	protected final Setting setting;
	protected final ListFlagSource keyBinding;
	protected final ColumnSetting columnSetting;
	protected final boolean keyFlag;
	protected final PropertyLink target;
	protected boolean enabled = true;

	public AbstractSetting(PropertyLink target, SettingProvider settingProvider) {
		this.keyFlag = TableUtils.isKeyProperty(target);
		this.target = target;
		if (target instanceof Marker) {
			if (!this.keyFlag) {
				this.keyBinding = (ListFlagSource) target.getSource2();
				this.setting = settingProvider.getSetting(((ListFlagSource) target.getSource2()).getKeyLink());
				this.setting.enable(false);
			} else {
				this.keyBinding = null;
				this.setting = null;
				this.enabled = false;
			}
		} else {
			this.keyBinding = null;
			this.setting = null;
		}
		if (PropertyChecks.isAutoKeyProperty(target)) {
			this.columnSetting = settingProvider.getSetting(target.getTarget2());
			this.columnSetting.enable(false);
		} else {
			this.columnSetting = null;
		}
	}

	@Override
	public PropertyLink getNode() {
		return target;
	}

	@Override
	public boolean isKey() {
		return this.keyFlag;
	}

	@Override
	public void enable(boolean enable) {
		this.enabled = enable;
		if (setting != null) {
			// Switches the coupled settings the opposite way: enabling this link disables the key
			// link's flag and setting, and disabling it re-enables them. keyBinding is non-null
			// whenever setting is, because the constructor only reaches getSetting after reading
			// getKeyLink from that same source.
			this.keyBinding.setEnabled(!enable);
			this.setting.enable(!enable);// 反向设置引用
		}
		if (columnSetting != null)
			columnSetting.enable(!enable);
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public int hashCode() {
		return target.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Setting)) {
			return false;
		}
		Setting lc = (Setting) obj;
		return this.target == lc.getNode();
	}
}

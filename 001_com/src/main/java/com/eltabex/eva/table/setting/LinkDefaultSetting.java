/*
 * Base link setting that keeps an enabled flag and couples it to two settings fetched from the
 * SettingSource: the index setting of the link's source node and the setting of the link's target
 * node. Switching this setting on switches those off, and the reverse, so each pair moves in
 * opposite directions.
 */
package com.eltabex.eva.table.setting;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.orm.relation.MaybeAddIndex;
import com.eltabex.eva.orm.relation.MaybeAddIndexLink;
import com.eltabex.eva.orm.relation.MiddleClassLink;
import com.eltabex.eva.table.imp.TableUtil;
import com.eltabex.eva.util.ORMNodeUtil;

/**
 * Default LinkSetting implementation.
 *
 *
 * <p>
 * <h2> This component is not thread safe. </h2>
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class LinkDefaultSetting implements LinkSetting {

	protected final NodeSetting influencedNode;
	protected final LinkSetting indexSetting;
	protected final MaybeAddIndex influencingNode;
	protected final boolean isKey;
	protected final MiddleClassLink link;

	protected boolean enable = true;

	/**
	 *
	 * Both influencedNode and indexSettings
	 * are disabled in constructor, of course you can enable them by calls
	 * the corresponding methods to enable themselves.
	 *
	 * @see #enable(boolean)
	 * @see LinkDefaultSetting#enable()
	 */
	public LinkDefaultSetting(final MiddleClassLink link, final SettingSource source) {

		isKey = TableUtil.isOutgoingLinkKey(link);
		this.link = link;
		// Only non-key MaybeAddIndexLink links get an index setting; key links start with the flag
		// false instead.
		if (link instanceof MaybeAddIndexLink)
			if (!isKey) {
				influencingNode = (MaybeAddIndex) link.getSource();
				indexSetting = source.getSetting(influencingNode.index());
				indexSetting.enable(false);
			} else {
				influencingNode = null;
				indexSetting = null;
				enable = false;
			}
		else {
			influencingNode = null;
			indexSetting = null;
		}

		// A serializable target container yields a target node setting, which is switched off
		// while this link starts enabled.
		if (ORMNodeUtil.isLinkTargetContainerSerializable(link)) {
			influencedNode = source.getSetting(link.getTarget());
			influencedNode.enable(false);
		} else
			influencedNode = null;
	}

	@Override
	public MiddleClassLink link() {
		return link;
	}

	@Override
	public boolean isKey() {
		return isKey;
	}

	@Override
	public void enable(boolean enable) {
		this.enable = enable;
		if (indexSetting != null) {
			// For example, enable(false) on a non-key index link calls setList(true) and enables
			// the index setting.
			influencingNode.setList(!enable);
			indexSetting.enable(!enable);
		}
		if (influencedNode != null) {
			influencedNode.enable(!enable);
		}
	}

	@Override
	public boolean enable() {
		return enable;
	}

	@Override
	public int hashCode() {
		return link.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof LinkSetting))
			return false;
		LinkSetting ls;
		// Equality is the identity of the link, which matches hashCode, as that also uses only the
		// link.
		if (link == (ls = (LinkSetting) obj).link())
			return true;
		return false;
	}
}

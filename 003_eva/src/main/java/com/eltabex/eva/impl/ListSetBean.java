/*
 * A SetNode for list-backed sets whose switch, true by default, makes getEntity and getProperties
 * report ListSetEntity instead of the constructor's properties. Key and non-key edges come from a
 * scan of getEdges(), which casts every visited edge to LinkSet and reads its property.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.cdm.entity.ListSetEntity;

import java.lang.reflect.Type;

@Obfuscate(Obfuscate.Reason.IMP)
public class ListSetBean extends SetNode implements ListFlagSource {


	public ListSetBean(Type paraedType, Class<?> rawType, WithKeyProperties<?, ? extends WithKeyProperty<?>> properties) {
		super(paraedType, rawType, properties);
	}

	@Override
	public WithKeyProperties<?, ? extends WithKeyProperty<?>> getProperties() {
		// With the switch off, this returns the properties field taken from the constructor.
		return enabled? ListSetEntity.PROPERTIES : this.properties;
	}

	/**
	 * The field starts true only once the SetNode constructor has finished; during that
	 * constructor it still reads false.
	 */
	private boolean enabled = true;

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean isEnabled() {
		return this.enabled;
	}

	@Override
	public Class<?> getEntity() {
		return enabled? ListSetEntity.class : this.properties.getType();
	}
	
	@Override
	public LinkSet getKeyLink() {
		// Picks the first edge whose property is a key. A missing property causes
		// NullPointerException, a non-LinkSet edge causes ClassCastException, and no key edge
		// causes IllegalStateException [rOIMe1001].
		for (Link link : getEdges()) {
			LinkSet ks = (LinkSet) link;
			if (ks.getProperty().isKey()) {
				return ks;
			}
		}
		throw new IllegalStateException("[rOIMe1001]");
	}

	@Override
	public LinkSet getNonKeyLink() {
		// Picks the first edge whose property is not a key; an empty edge set, or one made only of
		// key edges, throws [rOIMe1002].
		for (Link link : getEdges()) {
			LinkSet ks = (LinkSet) link;
			if (ks.getProperty().isKey() == false) {
				return ks;
			}
		}
		throw new IllegalStateException("[rOIMe1002]");
	}


}

/*
 * Converts a MarkedEventBean to an XEntity, which holds the bean's class and one named XProperty
 * per typed property, and converts it back. Both directions share an env map from each converted
 * object to its result, and the result is stored there before any property is converted, so a
 * cycle or a shared reference resolves to the same object. Each property is handled by its
 * TypeHint: nested beans and collections recurse, other OBJECT values pass through the ORM mapper,
 * dates go through AdaptorManager, and the rest are copied as they are.
 */
package com.eltabex.eva.jaxb.entity;

import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.cdm.collection.CollectionImpInf;
import com.eltabex.eva.impl.MarkedEventBean;
import com.eltabex.eva.impl.TypedArrayOps;
import com.eltabex.eva.impl.TypedProperty;
import com.eltabex.eva.impl.MappedCollectionAccessor;
import com.eltabex.eva.jaxb.AdaptorManager;
import com.eltabex.eva.jaxb.JAXBConfig;
import com.eltabex.eva.jaxb.XMLInternalNodeAdaptor;
import com.eltabex.eva.jaxb.common.ClassAdaptor;
import com.eltabex.eva.orm.imp.AbstractORMAccessor;
import com.eltabex.eva.util.TypeHint;

import java.util.Date;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EntityAdaptor extends XMLInternalNodeAdaptor<XEntity, MarkedEventBean> {

	/**
	 * Shared instance with no per-instance state; EvaCollectionAdaptor calls it for each
	 * collection element.
	 */
	public static final EntityAdaptor INSTANCE = new EntityAdaptor();

	private static final Log log = LogFactory.getLog(EntityAdaptor.class);

	@Override
	public XEntity marshal(MarkedEventBean value, Map<Object, Object> env) throws Exception {
		// A bean already in env was converted earlier in this run, and returning the stored
		// XEntity keeps cycles from recursing forever.
		XEntity ret = (XEntity) env.get(value);
		if (ret != null) {
			return ret;
		}
		// A null mapper lets _marshal look one up by the bean's type, and only when a property
		// needs it.
		return _marshal(null, value, env);
	}

	@Override
	public MarkedEventBean unmarshal(XEntity value, Map<Object, Object> env) throws Exception {
		MarkedEventBean ret = (MarkedEventBean) env.get(value);
		if (ret != null) {
			return ret;
		}
		Class c = ClassAdaptor.INSTANCE.unmarshal(value.type);
		return _unmarshal((AbstractORMAccessor) JAXBConfig.ORMAPPERS.getMapper(c), null, value, env);
	}

	public XEntity _marshal(AbstractORMAccessor mapper, MarkedEventBean bean, Map<Object, Object> env) throws Exception {
		try {
			XEntity ret = new XEntity();
			env.put(bean, ret);
			Class type = bean.$getType();
			ArrayInf aInf = bean.$glimpseArrayInf();
			TypedProperty[] tps = bean.$properties().getProperties();
			int num = tps.length;
			XProperty[] xprops = new XProperty[num];

			ResultSetValue rsv = null;

			for (int i = 0; i < num; i++) {
				TypedProperty tp = tps[i];
				TypeHint hint = tp.getHint();
				XProperty xprop = new XProperty();
				String pName = tp.getName();
				xprop.propertyName = pName;
				xprops[i] = xprop;

				switch (hint) {
				case OBJECT:
					// For OBJECT and DATE slots, tp.capacity() is the index into the bean's array
					// store.
					Object obj = aInf.getObj(tp.capacity());
					if (obj instanceof MarkedEventBean) {
						MarkedEventBean eExt = (MarkedEventBean) obj;
						xprop.value = this.marshal(eExt, env);
					} else if (obj instanceof CollectionImpInf) {
						CollectionImpInf c = (CollectionImpInf) obj;
						if (mapper == null) {
							mapper = (AbstractORMAccessor) JAXBConfig.ORMAPPERS.getMapper(type);
						}
						MappedCollectionAccessor adaptor = (MappedCollectionAccessor) mapper.getCollectionAccessor(pName);
						AbstractORMAccessor collectionMapper = (AbstractORMAccessor) mapper.getCollectionMapper(pName);
						xprop.value = EvaCollectionAdaptor.INSTANCE.marshal(collectionMapper, adaptor, c, env);
					} else {
						if (mapper == null) {
							mapper = (AbstractORMAccessor) JAXBConfig.ORMAPPERS.getMapper(type);
						}
						if (rsv == null) {
							rsv = ConvertedValue.getInstance().getRValue();
						}
						// writeAt puts the slot at position tp.size2() into the per-thread holder,
						// and its value is read back at once, before any later property can reuse
						// the holder.
						mapper.writeAt(tp.size2(), rsv, aInf);
						xprop.value = AdaptorManager.marshal(rsv.getValue(), env);
					}
					break;
				case DATE:
					Date date = aInf.getDate(tp.capacity());
					xprop.value = AdaptorManager.marshal(date, env);
					break;
				default:
					// Other hints are read straight from the store and kept as the raw property
					// value, with no adaptor.
					xprop.value = TypedArrayOps.readValue(aInf, tp);
					break;
				}
			}
			ret.type = ClassAdaptor.INSTANCE.marshal(type);
			ret.properties = xprops;
			return ret;
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error(e.getMessage(), e);
			}
			// Each nested call has its own catch, so one failure may be logged once per enclosing
			// call before it is rethrown.
			throw e;
		}
	}

	public MarkedEventBean _unmarshal(AbstractORMAccessor mapper, Object owner, XEntity value, Map<Object, Object> env) throws Exception {
		try {
			MarkedEventBean bean = (MarkedEventBean) mapper.newObject();
			env.put(value, bean);
			// A top-level bean owns itself; collection elements receive their owner from
			// EvaCollectionAdaptor.
			if (owner == null) {
				owner = bean;
			}
			ArrayInf aInf = bean.$glimpseArrayInf();
			WithKeyProperties typedProps = mapper.node().getProperties();
			XProperty[] props = value.properties;
			ResultSetValue rsv = null;

			// A null properties array yields a bean with no property written.
			int num = props == null ? 0 : props.length;
			for (int i = 0; i < num; i++) {
				XProperty prop = props[i];
				// Properties are matched by name, so their order in the XML need not follow the
				// mapper's order.
				TypedProperty tp = typedProps.getByName(prop.propertyName);
				TypeHint hint = tp.getHint();
				switch (hint) {
				case OBJECT:
					Object obj = AdaptorManager.unmarshal(prop.value, env);
					if (obj instanceof MarkedEventBean) {
						TypedArrayOps.writeValue(aInf, tp, obj);
					} else if (obj instanceof XEvaCollection) {
						XEvaCollection proxy = (XEvaCollection) obj;
						String pName = tp.getName();
						MappedCollectionAccessor adaptor = (MappedCollectionAccessor) mapper.getCollectionAccessor(pName);
						AbstractORMAccessor collectionMapper = (AbstractORMAccessor) mapper.getCollectionMapper(pName);
						CollectionImpInf collection = EvaCollectionAdaptor.INSTANCE.unmarshal(collectionMapper, adaptor, owner, proxy, env);
						aInf.setObj(tp.capacity(), collection);
					} else {
						if (rsv == null) {
							rsv = ConvertedValue.getInstance().getRValue();
						}
						rsv.setValue(obj);
						// readAt takes the value from the holder and writes it into the bean at
						// position tp.size2().
						mapper.readAt(tp.size2(), rsv, aInf);
					}
					break;
				case DATE:
					Date date = (Date) AdaptorManager.unmarshal(prop.value, env);
					aInf.setDate(tp.capacity(), date);
					break;
				default:
					Object val = prop.value;
					TypedArrayOps.writeValue(aInf, tp, val);
					break;
				}
			}
			return bean;
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error(e.getMessage(), e);
			}
			throw e;
		}
	}
}

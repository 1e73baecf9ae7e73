/*
 * Converts a mapped collection to an XEvaCollection of XEntity elements and back, passing each
 * element to EntityAdaptor with the collection's element mapper and the shared env map. The
 * MappedCollectionAccessor decides how elements are read from an existing collection and how a new
 * collection is built from converted elements.
 */
package com.eltabex.eva.jaxb.entity;

import com.eltabex.eva.cdm.collection.CollectionImpInf;
import com.eltabex.eva.cdm.element.EntityIterator;
import com.eltabex.eva.exception.EvaRuntimeException;
import com.eltabex.eva.impl.MarkedEventBean;
import com.eltabex.eva.impl.MappedCollectionAccessor;
import com.eltabex.eva.msstyle.Reference;
import com.eltabex.eva.orm.imp.AbstractORMAccessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EvaCollectionAdaptor {

	private static final Log log = LogFactory
			.getLog(EvaCollectionAdaptor.class);

	public static final EvaCollectionAdaptor INSTANCE = new EvaCollectionAdaptor();

	@SuppressWarnings("unchecked")
	public XEvaCollection marshal(AbstractORMAccessor mapper,
			MappedCollectionAccessor adaptor, CollectionImpInf c,
			Map<Object, Object> env) throws Exception {
		try {
			Iterable<MarkedEventBean> elements = adaptor.getElements(c);
			List<XEntity> converted = new ArrayList<XEntity>();
			for (MarkedEventBean eExt : elements) {
				// _marshal is called directly, so each element is converted without first checking
				// env for an earlier result.
				converted.add(EntityAdaptor.INSTANCE._marshal(mapper, eExt, env));
			}
			// An empty collection gives a zero-length array, not null.
			XEntity[] entities = new XEntity[converted.size()];
			converted.toArray(entities);
			XEvaCollection ret = new XEvaCollection();
			ret.collectionEntities = entities;

			return ret;
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error(e.getMessage(), e);
			}
			throw e;
		}
	}

	@SuppressWarnings("unchecked")
	public CollectionImpInf unmarshal(AbstractORMAccessor mapper,
			MappedCollectionAccessor adaptor, Object owner,
			XEvaCollection proxy, Map<Object, Object> env) throws Exception {
		try {
			XEntity[] entities = proxy.collectionEntities;
			// A null element array is read as an empty list.
			final List<XEntity> converted = entities == null ? Collections.EMPTY_LIST
					: Arrays.asList(entities);
			// The reference is filled only after createFromIterator returns, and each element
			// reads its owner from it at the moment toEntity runs.
			final Reference<CollectionImpInf> collectionRef = new Reference();
			CollectionImpInf newObject = (CollectionImpInf) adaptor
					.createFromIterator(owner,
							new EntityIterator<XEntity, MarkedEventBean>(
									converted) {

								@Override
								protected MarkedEventBean toEntity(XEntity t) {
									try {
										return EntityAdaptor.INSTANCE
												._unmarshal(mapper, collectionRef
														.deReference(), t, env);
									} catch (Exception e) {
										// toEntity declares no checked exceptions, so a failure is
										// wrapped in EvaRuntimeException with the original
										// exception as its cause.
										throw new EvaRuntimeException(e
												.getMessage(), e);
									}
								}
							});
			collectionRef.doReference(newObject);
			return newObject;
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error(e.getMessage(), e);
			}
			throw e;
		}
	}
}

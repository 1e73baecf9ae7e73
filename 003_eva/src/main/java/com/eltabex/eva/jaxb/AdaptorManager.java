package com.eltabex.eva.jaxb;

import com.eltabex.eva.anno.ThreadSafe;
import com.eltabex.eva.collection.orderset.ArrayListSet;
import com.eltabex.eva.impl.NoncircularPOSetNode;
import com.eltabex.eva.impl.WeightingRecord;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * AdaptorManager is for maintaining all adapters for marshalling and
 * unmarshalling the predefined type instances.
 * <p>
 * The manager is thread safe. 
 */
@ThreadSafe(true)
public final class AdaptorManager {
	
	private AdaptorManager() {
	}

	/**
	 * Writers build copies under SYNC_ROOT and then swap the references, so a map already handed
	 * to readers is never changed.
	 */
	private static volatile Map<Class<?>, EntryNode> entryNodes = new HashMap<Class<?>, EntryNode>();
	private static volatile Map<Class<?>, XmlAdapterEx> inverters = new HashMap<Class<?>, XmlAdapterEx>();
	private static final Object SYNC_ROOT = new Object();
	/**
	 * Maps null to null in both directions.
	 */
	private static final XmlAdapterEx NULL_ADAPTER = new XMLLeafAdapter() {
		public Object marshal(Object v) throws Exception {
			return null;
		}

		public Object unmarshal(Object v) throws Exception {
			return null;
		}
	};
	/**
	 * Passes values through unchanged when no adapter matches.
	 */
	private static final XmlAdapterEx TRNASPARENT_ADAPTER = new XMLLeafAdapter() {
		public Object marshal(Object v) throws Exception {
			return v;
		}

		public Object unmarshal(Object v) throws Exception {
			return v;
		}
	};

	@SuppressWarnings("unchecked")
	public static <T, K> void register(Class<T> convertedType,
			Class<K> originalType, XmlAdapterEx<T, K> adaptor) {
		// An Object key would be assignable from every class and would match every value in
		// getConverter.
		if (convertedType == null || convertedType == Object.class)
			throw new IllegalArgumentException();
		if (originalType == null || originalType == Object.class)
			throw new IllegalArgumentException();
		if (adaptor == null)
			throw new IllegalArgumentException();
		wideRegister(convertedType, originalType, adaptor);
	}

	/**
	 * Registers the adaptor without checking the types, replacing any adaptor
	 * registered earlier for the same original type.
	 * 
	 * @param convertedType
	 * @param originalType
	 * @param adaptor
	 */
	@SuppressWarnings("unchecked")
	protected static void wideRegister(Class<?> convertedType,
			Class<?> originalType, XmlAdapterEx<?, ?> adaptor) {
		synchronized (SYNC_ROOT) {
			Map<Class<?>, EntryNode> entryNodesCopy = new HashMap<Class<?>, EntryNode>(
					entryNodes);
			Map<Class<?>, XmlAdapterEx> invertersCopy = new HashMap<Class<?>, XmlAdapterEx>(
					inverters);
			// Replacing an entry detaches the old node from its ancestors and drops the first
			// inverter entry holding its adapter.
			EntryNode old = entryNodesCopy.get(originalType);
			if (old != null) {
				for (WeightingRecord e : old.getAncestorRecords()) {
					EntryNode ancestor = (EntryNode) e.getNode();
					old.removeParent(ancestor);
				}
				for (Iterator<Map.Entry<Class<?>, XmlAdapterEx>> i = invertersCopy
						.entrySet().iterator(); i.hasNext();) {
					if (i.next().getValue().equals(old.adaptor)) {
						i.remove();
						break;
					}
				}
				entryNodesCopy.remove(originalType);
			}
			EntryNode newNode = new EntryNode(originalType, adaptor);
			// Every registered supertype becomes a parent, and subtype nodes registered earlier
			// are linked under this node.
			for (Map.Entry<Class<?>, EntryNode> e : entryNodesCopy.entrySet()) {
				Class<?> originalTypeKey = e.getKey();
				if (originalTypeKey.isAssignableFrom(originalType))
					newNode.addParentChecked(e.getValue());
				else if (originalType.isAssignableFrom(originalTypeKey))
					e.getValue().addParentChecked(newNode);
			}
			entryNodesCopy.put(originalType, newNode);
			// A later adapter with the same converted type replaces the earlier inverter.
			invertersCopy.put(convertedType, adaptor);
			entryNodes = entryNodesCopy;
			inverters = invertersCopy;
		}
	}


	/**
	 * The method is for finding an {@link EntryNode node} for marshalling the
	 * method parameter.
	 * <p>
	 * Find the root type for the parameter v, and then find the most specific
	 * subclass of v starting from the root type.
	 * 
	 * @param v
	 */
	public static XmlAdapterEx getConverter(Object v) {
		if (v == null)
			return NULL_ADAPTER;
		Class<?> targetClass = v.getClass();
		synchronized (SYNC_ROOT) {
			// An exact class match wins without walking the hierarchy.
			EntryNode node = entryNodes.get(targetClass);
			if (node != null)
				return node.getAdapter();
			// Otherwise the first registered supertype in HashMap iteration order is refined below.
			for (Map.Entry<Class<?>, EntryNode> e : entryNodes.entrySet()) {
				if (e.getKey().isAssignableFrom(targetClass)) {
					node = e.getValue();
					break;
				}
			}
			if (node == null)
				return TRNASPARENT_ADAPTER;
			ArrayListSet<WeightingRecord<EntryNode>> type_nodes = node
					.getDescendantRecords();
			int size = type_nodes.size();
			// Skips index 0; a matching descendant replaces the pick only when it is more specific.
			for (int i = 1; i < size; i++) {
				WeightingRecord<EntryNode> n1 = type_nodes.get(i);
				EntryNode descendant = (EntryNode) n1.getNode();
				Class<?> type = descendant.getType();
				if (type.isAssignableFrom(targetClass) && node.getType().isAssignableFrom(type))
					node = descendant;
			}
			return node.getAdapter();
		}
	}

	/**
	 * The method is for finding an {@link EntryNode node} for unmarshalling the
	 * method parameter.
	 * <p>
	 * Find the converted type for the parameter v, which is added in
	 * {@link #register(Class, Class, XmlAdapterEx)}
	 * 
	 * @param v
	 */
	public static XmlAdapterEx getInverter(Object v) {
		if (v == null)
			return NULL_ADAPTER;
		// Exact class match only; no supertypes are searched.
		XmlAdapterEx adapter = inverters.get(v.getClass());
		return adapter == null ? TRNASPARENT_ADAPTER : adapter;
	}

	public static Object marshal(Object obj, final Map<?, ?> env)
			throws Exception {
		// The env map is passed on as it is, under an unchecked cast.
		return getConverter(obj).marshal(obj, (Map<Object, Object>) env);
	}

	public static Object unmarshal(Object obj, final Map<?, ?> env)
			throws Exception {
		return getInverter(obj).unmarshal(obj, (Map<Object, Object>) env);
	}

	static final class EntryNode extends NoncircularPOSetNode<EntryNode> {
		private final Class<?> type;
		private final XmlAdapterEx<?, ?> adaptor;

		public EntryNode(Class<?> originalType, XmlAdapterEx<?, ?> adaptor) {
			if (originalType == null || adaptor == null)
				throw new IllegalArgumentException();
			this.type = originalType;
			this.adaptor = adaptor;
		}

		public Class<?> getType() {
			return type;
		}

		public XmlAdapterEx<?, ?> getAdapter() {
			return adaptor;
		}
	}
}

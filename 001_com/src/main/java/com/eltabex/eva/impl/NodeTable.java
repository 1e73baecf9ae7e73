/*
 * Builds the column list of one relational table backed by an entity or container node of the ORM
 * graph. Columns and foreign keys register into a list kept in SETTING_ORDER, and each column
 * getter walks that list. Local columns become refs directly, while foreign keys recurse into the
 * referenced NodeTable, prefixing paths with the property name and packing property indexes before
 * every ref is renumbered by its REF_ORDER rank. Most views rebuild from getAllColumns on each
 * call and filter through TableUtil. Eager collection holds each table's lock, so re-entering a
 * table on the same thread raises RecursiveRelationException, which getAllReleatedColumns answers
 * with this table's own columns.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ThreadSafe;
import com.eltabex.eva.anno.bean.Annotations;
import com.eltabex.eva.anno.orm.TableNaming;
import com.eltabex.eva.anno.orm.TableNamings;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.collection.SortedList;
import com.eltabex.eva.exception.EvaRuntimeException;
import com.eltabex.eva.orm.relation.ContainerNode;
import com.eltabex.eva.orm.relation.EntityNode;
import com.eltabex.eva.orm.relation.MiddleClassLink;
import com.eltabex.eva.orm.relation.MiddleClassNode;
import com.eltabex.eva.orm.relation.ORMLink;
import com.eltabex.eva.orm.relation.ORMNode;
import com.eltabex.eva.table.Column;
import com.eltabex.eva.table.ColumnDetails;
import com.eltabex.eva.table.ColumnRef;
import com.eltabex.eva.table.ColumnSetting;
import com.eltabex.eva.table.Table;
import com.eltabex.eva.table.imp.RecursiveRelationException;
import com.eltabex.eva.table.imp.TableUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

@ThreadSafe(false)
@Obfuscate(Obfuscate.Reason.IMP)
public final class NodeTable implements Table{
	/**
	 * Orders registered settings so that foreign keys into container nodes come after every other
	 * setting, and within each group by source property name; two settings on the same property
	 * name compare equal.
	 */
	private static final Comparator<ColumnSetting> SETTING_ORDER = new Comparator<ColumnSetting>(){
		@Override
		public final int compare(ColumnSetting s0, ColumnSetting s1){
			int comparison;
			if((comparison = (isContainerLink(s0) ? 1 : 0) - (isContainerLink(s1) ? 1 : 0)) != 0)
				return comparison;
			if((comparison = s0.link().getSourceProperty().getName().compareTo(s1.link().getSourceProperty().getName())) != 0)
				return comparison;
			return comparison;
		}
	};
	/**
	 * Puts refs whose cause is a container link last and orders the rest by their packed
	 * overallPropertyIndex; used to compute each ref's final rank.
	 */
	private static final Comparator<ColumnRef> REF_ORDER = new Comparator<ColumnRef>(){
		@Override
		public final int compare(ColumnRef r0, ColumnRef r1){
			int comparison;
			if((comparison = (isContainerLink(r0.cause()) ? 1 : 0) - (isContainerLink(r1.cause()) ? 1 : 0)) != 0)
				return comparison;
			if((comparison = r0.overallPropertyIndex() - r1.overallPropertyIndex()) != 0)
				return comparison;
			return comparison;
		}
	};
	
	/**
	 * Registered columns and foreign keys, kept sorted by SETTING_ORDER; every column getter
	 * iterates it in that order, which fixes how key and column indexes are numbered.
	 */
	private List<ColumnSetting> settings;
	private MiddleClassNode node;
	
	/**
	 * Deepest level collectLockedEagerRefs accepts before failing with EvaRuntimeException.
	 */
	private static final int MAX_LEVELS = 256;
	/**
	 * Held while this table's eager refs are collected; a hold count above one means the same
	 * thread re-entered this table through a recursive relation.
	 */
	private final ReentrantLock lock;
	
	private static boolean isContainerSetting(ColumnSetting setting){
		if(!(setting instanceof ForeignKeyImpl))
			return false;
		return setting.link().getTarget() instanceof ContainerNode;
	}
	
	public NodeTable(MiddleClassNode node){
		this.lock = new ReentrantLock();
		this.settings = new SortedList<ColumnSetting>(SETTING_ORDER);
		
		// Only entity and container nodes may back a table; any other MiddleClassNode is rejected
		// before the node field is set.
		if(!(node instanceof EntityNode || node instanceof ContainerNode))
			throw new IllegalArgumentException("[iSLTp1001]only entity or collection type of class can create table.");
		
		this.node = node;
	}
	
	/**
	 * Entities take the first entry of TableNamings, else a single TableNaming, else null. A
	 * container takes its naming from the annotations of the entity property that leads to it,
	 * picking the TableNamings entry by the index computed below; any other node kind fails.
	 */
	@Override
	public final TableNaming getTableNaming(){
		if(this.node instanceof EntityNode){
			TableNamings tnn;
			if((tnn = this.node.getAnnotation(TableNamings.class)) != null)
				return tnn.value()[0];
			TableNaming tn;
			if((tn = this.node.getAnnotation(TableNaming.class)) != null)
				return tn;
			return null;
		}
		
		if(this.node instanceof ContainerNode){
			ORMNode source = this.node;
			int index = -1;
			MiddleClassLink cl = null;
			// walk up to the owning entity, counting the container links ordered before each step
			while(!(source instanceof EntityNode)){
				// Only the first incoming link is followed; cl ends as the link leaving the
				// entity, whose property annotations are read below.
				cl = (MiddleClassLink)source.getIncomingLinks().get(0);
				source = cl.getSource();
				for(ORMLink orml : ((MiddleClassNode)source).getOutGoingLinksOrderByName()){
					if(orml.getTarget() instanceof ContainerNode){
						MiddleClassLink mcl = (MiddleClassLink)orml;
						// Example: an entity with container properties a and b; for the container
						// under b, a sorts before b so index goes from -1 to 0 here, then to 1
						// below, selecting tnn.value()[1]; the container under a ends at index 0.
						if(mcl.getSourceProperty().getName().compareTo(cl.getSourceProperty().getName()) < 0)
							index++;
					}
				}
				// Each level walked adds one, so nested containers add the sibling counts of every
				// level into one index.
				index++;
			}
			TableNamings tnn;
			Annotations ans = cl.getSourceProperty().getAnnotations();
			if((tnn = ans.get(TableNamings.class)) != null){
				if(index < tnn.value().length)
					return tnn.value()[index];
				// if the index out of range, it should be ignored.
			}
			if(index == 0)
				// the first container may use a single TableNaming
				return ans.get(TableNaming.class);
			// if the index out of range, it should be ignored.
			return null;
		}
		
		// Reached only by a node that is neither entity nor container, which the constructor does
		// not accept.
		throw new IllegalStateException("[iSLTp1002]");
	}
	
	/**
	 * Rejects a foreign key whose referenced table is this table itself; otherwise inserts at its
	 * SETTING_ORDER position and returns the list's add result.
	 */
	@Override
	public final boolean register(ColumnSetting setting){
		if(setting instanceof ForeignKeyImpl){
			if(((ForeignKeyImpl)setting).getTable() == this)
				throw new IllegalArgumentException("[iSLTp1003]");
		}
		return settings.add(setting);
	}
	
	@Override
	public final boolean deregister(ColumnSetting setting){
		return settings.remove(setting);
	}
	
	/**
	 * Keys, key views and data are each rebuilt from getAllColumns on every call and filtered by
	 * TableUtil against this node.
	 */
	@Override
	public final List<ColumnRef> getKeys(){
		return TableUtil.filterKeys(node, getAllColumns());
	}

	@Override
	public final List<ColumnRef> getKeysButCFKs(){
		return TableUtil.filterNotCFKs(node, getKeys());
	}

	@Override
	public final List<ColumnRef> getData(){
		return TableUtil.filterNotKeys(node, getAllColumnsButCFKs());
	}

	@Override
	public final List<ColumnRef> getCFKs(){
		return TableUtil.filterCFKs(node, getKeys());
	}
	
	/**
	 * Same expansion as collectLockedEagerRefs but without the per-table lock, walking the given
	 * settings for the given issuer.
	 */
	private static List<ColumnRef> collectEagerRefs(int l, Table issuer, List<ColumnSetting> settings){
		int level = l;
		if(level > MAX_LEVELS)
			// limits eager loading through recursive links
			throw new EvaRuntimeException("[iSLTp1004]Cannot eager to get objects with recursive relation.");
		List<ColumnRef> ers = new ArrayList<ColumnRef>();
		for(ColumnSetting setting : settings){
			ColumnRefImpl er;
			WithKeyProperty sp;
			
			if(setting instanceof Column){
				er = new ColumnRefImpl(issuer, (Column)setting);
				sp = setting.link().getSourceProperty();
				// The property index goes into the upper 16 bits so nested refs can OR their own
				// rank into the lower bits; for example property index 3 gives 196608.
				er.setOverallPropertyIndex(sp.getPropertyIndex() << 16);
				er.setPath(sp.getName());
				er.links().push(setting.link());
				ers.add(er);
				
				continue;
			}
			
			if(setting instanceof ForeignKeyImpl){
				// Foreign keys arriving at the issuer's node are skipped, so eager expansion only
				// follows outgoing links.
				if(setting.link().isIncoming(issuer.node()))
					continue;
				sp = setting.link().getSourceProperty();
				int propertyIndex = sp.getPropertyIndex() << 16;
				String path = sp.getName();
				
				NodeTable nullablePlaceHolder = (NodeTable)((ForeignKeyImpl)setting).getTable();
				List<ColumnRef> refs = nullablePlaceHolder.collectLockedEagerRefs(level++);
				for(ColumnRef ref : refs){
					er = (ColumnRefImpl)ref;
					er.setReference(((ForeignKeyImpl)setting).getTable());
					er.setCause((ForeignKeyImpl)setting);
					er.setIssuer(issuer);
					er.setOwner(issuer);
					
					// Combines this property's upper bits with the nested ref's rank; property 3
					// and nested rank 2 give 196610, which REF_ORDER sorts before any ref of
					// property 4 at 262144.
					er.setOverallPropertyIndex(propertyIndex | er.overallPropertyIndex());
					
					// Paths nest by property name, so a column c reached through property p reads
					// p.c, and one more level up q.p.c.
					er.setPath(new StringBuilder(path).append(".").append(er.path()).toString());
					er.links().push(setting.link());
					
					ers.add(er);
				}
				continue;
			}
		}
		
		// renumber the refs by their rank in REF_ORDER
		SortedList<ColumnRef> refsTemp = new SortedList<ColumnRef>(ers.size(), REF_ORDER);
		for(ColumnRef r : ers)
			refsTemp.add(r);
		int size = refsTemp.size();
		Object[] array = refsTemp.glimpseArray();
		for(int i = 0; i < size; i++)
			((ColumnRefImpl)array[i]).setOverallPropertyIndex(i);
		
		return ers;
	}
	
	/**
	 *	get columns of this node.
	 *	@throws RecursiveRelationException if this table is reached again while its own columns are collected.
	 */
	private List<ColumnRef> collectLockedEagerRefs(int l){
		try{
			lock.lock();
			// The lock is reentrant, so a second acquisition by the same thread raises the count
			// instead of blocking, and the finally block still releases it; another thread calling
			// in meanwhile waits for the lock.
			if(lock.getHoldCount() > 1)
				throw new RecursiveRelationException("[iSLTp1005]");
			List<ColumnSetting> settings = this.settings;
			Table issuer = this;
			int level = l;
			if(l > MAX_LEVELS)
				// limits eager loading through recursive links
				throw new EvaRuntimeException("[iSLTp1004]Cannot eager to get objects with recursive relation.");
			List<ColumnRef> ers = new ArrayList<ColumnRef>();
			for(ColumnSetting setting : settings){
				ColumnRefImpl er;
				WithKeyProperty sp;
				
				if(setting instanceof Column){
					er = new ColumnRefImpl(issuer, (Column)setting);
					sp = setting.link().getSourceProperty();
					er.setOverallPropertyIndex(sp.getPropertyIndex() << 16);
					er.setPath(sp.getName());
					er.links().push(setting.link());
					ers.add(er);
					
					continue;
				}
				
				if(setting instanceof ForeignKeyImpl){
					if(setting.link().isIncoming(issuer.node()))
						continue;
					sp = setting.link().getSourceProperty();
					int propertyIndex = sp.getPropertyIndex() << 16;
					String path = sp.getName();
					
					NodeTable nullablePlaceHolder = (NodeTable)((ForeignKeyImpl)setting).getTable();
					// Recursing locks the referenced table in turn; reaching this table again on
					// the same thread throws RecursiveRelationException out through every level.
					List<ColumnRef> refs = nullablePlaceHolder.collectLockedEagerRefs(level++);
					for(ColumnRef ref : refs){
						er = (ColumnRefImpl)ref;
						er.setReference(((ForeignKeyImpl)setting).getTable());
						er.setCause((ForeignKeyImpl)setting);
						er.setIssuer(issuer);
						// Each level rewrites issuer and owner to itself, so the refs end up owned
						// by the table that ran the outermost step.
						er.setOwner(issuer);
						
						er.setOverallPropertyIndex(propertyIndex | er.overallPropertyIndex());
						
						er.setPath(new StringBuilder(path).append(".").append(er.path()).toString());
						er.links().push(setting.link());
						
						ers.add(er);
					}
					continue;
				}
			}
			
			// renumber the refs by their rank in REF_ORDER
			SortedList<ColumnRef> refsTemp = new SortedList<ColumnRef>(ers.size(), REF_ORDER);
			for(ColumnRef r : ers)
				refsTemp.add(r);
			int size = refsTemp.size();
			Object[] array = refsTemp.glimpseArray();
			for(int i = 0; i < size; i++)
				((ColumnRefImpl)array[i]).setOverallPropertyIndex(i);
			
			// Returned in settings order; only the overallPropertyIndex values carry the REF_ORDER
			// rank.
			return ers;
		}finally{
			lock.unlock();
		}
	}
	
	/**
	 * Like getAllColumns, except that outgoing foreign keys expand to the referenced table's full
	 * eager column set rather than its keys; incoming ones still contribute only keys.
	 */
	@Override
	public final List<ColumnRef> getAllReleatedColumns(){
		try{
			List<ColumnRef> columns = new ArrayList<ColumnRef>();
			// keyindex numbers key refs in the order they are produced; columnIndex numbers only
			// refs whose details are local, through nextLocalIndex.
			int keyindex = 0;
			int columnIndex = 0;
			for(ColumnSetting setting : settings){
				ColumnRefImpl ref;
				WithKeyProperty sp;
				
				if(setting instanceof Column){
					ref = new ColumnRefImpl(this, (Column)setting);
					columnIndex = nextLocalIndex(ref, columnIndex);
					if(setting.isKey())
						ref.setKeyIndex(keyindex++);
					
					sp = setting.link().getSourceProperty();
					ref.setOverallPropertyIndex(sp.getPropertyIndex() << 16);
					ref.setPath(sp.getName());
					ref.links().push(setting.link());
					columns.add(ref);
					
					continue;
				}
				
				if(setting instanceof ForeignKeyImpl){
					ForeignKeyImpl fk = (ForeignKeyImpl)setting;
					int refIndex = 0;
					
					sp = setting.link().getSourceProperty();
					int propertyIndex = sp.getPropertyIndex() << 16;
					String path = sp.getName();
					
					// For an incoming link the other table's keys become this table's columns,
					// with issuer set here but owner left as the key collection set it.
					if(setting.link().isIncoming(node)){
						NodeTable nullablePlaceHolder = (NodeTable)fk.getTable();
						List<ColumnRef> refs = nullablePlaceHolder.collectKeys();
						for(ColumnRef r : refs){
							ref = (ColumnRefImpl)r;
							ref.setReference(fk.getTable());
							ref.setCause(fk);
							
							ref.setIssuer(this);
							// refIndex restarts at 0 for each foreign key and numbers the refs
							// that key contributes.
							ref.setRefIndex(refIndex++);
							columnIndex = nextLocalIndex(ref, columnIndex);
							ref.setOverallPropertyIndex(propertyIndex | ref.overallPropertyIndex());
							ref.setPath(new StringBuilder(path).append(".").append(ref.path()).toString());
							ref.links().push(setting.link());
							// Every ref a key foreign key brings in counts as a key and takes the
							// next keyindex.
							if(setting.isKey())
								ref.setKeyIndex(keyindex++);
							
							columns.add(ref);
						}
					}else{
						NodeTable nullablePlaceHolder = (NodeTable)fk.getTable();
						// Starts the eager walk at level 0; a recursive relation found anywhere
						// below lands in the catch at the end.
						List<ColumnRef> refs = nullablePlaceHolder.collectLockedEagerRefs(0);
						
						for(ColumnRef r : refs){
							ref = (ColumnRefImpl)r;
							ref.setReference(fk.getTable());
							ref.setCause(fk);
							
							ref.setIssuer(this);
							ref.setOwner(this);
							ref.setRefIndex(refIndex++);
							columnIndex = nextLocalIndex(ref, columnIndex);
							ref.setOverallPropertyIndex(propertyIndex | ref.overallPropertyIndex());
							ref.setPath(new StringBuilder(path).append(".").append(ref.path()).toString());
							ref.links().push(setting.link());
							if(setting.isKey())
								ref.setKeyIndex(keyindex++);
							
							columns.add(ref);
						}
					}
					
					continue;
				}
			}
			
			// renumber the refs by their rank in REF_ORDER
			SortedList<ColumnRef> refsTemp = new SortedList<ColumnRef>(columns.size(), REF_ORDER);
			for(ColumnRef r : columns)
				refsTemp.add(r);
			int size = refsTemp.size();
			Object[] array = refsTemp.glimpseArray();
			for(int i = 0; i < size; i++)
				((ColumnRefImpl)array[i]).setOverallPropertyIndex(i);
			
			// Returns the sorted list, whereas the private collectors return settings order.
			return refsTemp;
		}catch(RecursiveRelationException exc){
			// a recursive relation falls back to the columns of this table itself
			return getAllColumnsButCFKs();
		}
	}
	
	// only local columns take a column index
	private static int nextLocalIndex(ColumnRefImpl ref, int currValue){
		ColumnDetails vcd = ref.details();
		// Non-local refs keep their column index and do not advance the counter; local, non-local,
		// local yields 0, unchanged, 1.
		if(vcd.local())
			ref.setColumnIndex(currValue++);
		return currValue;
	}
	
	@Override
	public final List<ColumnRef> getAllReleatedColumnsButCFKs(){
		return TableUtil.filterNotCFKs(node, getAllReleatedColumns());
	}

	/**
	 * Static variant of collectKeys that builds key refs for a given table and setting list.
	 */
	private static List<ColumnRef> collectKeyRefs(Table table, List<ColumnSetting> settings){
		// Starts from the shared empty list; the result of CollectionsEx.tryAdd is reassigned on
		// each add and used from then on.
		List<ColumnRef> keys = Collections.emptyList();
		for(ColumnSetting setting : settings){
			if(!setting.isKey())
				continue;
			ColumnRefImpl key;
			WithKeyProperty sp;
			
			if(setting instanceof Column){
				key = new ColumnRefImpl(table, (Column)setting);
				sp = setting.link().getSourceProperty();
				key.setOverallPropertyIndex(sp.getPropertyIndex() << 16);
				key.setPath(sp.getName());
				key.links().push(setting.link());
				keys = CollectionsEx.tryAdd(keys, (ColumnRef)key);
				
				continue;
			}
			
			if(setting instanceof ForeignKeyImpl){
				if(setting.link().isIncoming(table.node())){
					NodeTable nullablePlaceHolder = (NodeTable)((ForeignKeyImpl)setting).getTable();
					List<ColumnRef> refs = nullablePlaceHolder.collectKeys();
					
					sp = setting.link().getSourceProperty();
					int propertyIndex = sp.getPropertyIndex() << 16;
					String path = sp.getName();
					for(ColumnRef ref : refs){
						key = (ColumnRefImpl)ref;
						key.setReference(((ForeignKeyImpl)setting).getTable());
						key.setCause((ForeignKeyImpl)setting);
						
						key.setIssuer(table);

						key.setOverallPropertyIndex(propertyIndex | key.overallPropertyIndex());
						key.setPath(new StringBuilder(path).append(".").append(key.path()).toString());
						key.links().push(setting.link());
						
						keys = CollectionsEx.tryAdd(keys, (ColumnRef)key);
					}
				}else{
					NodeTable nullablePlaceHolder = (NodeTable)((ForeignKeyImpl)setting).getTable();
					List<ColumnRef> refs = nullablePlaceHolder.collectKeys();
					
					sp = setting.link().getSourceProperty();
					int propertyIndex = sp.getPropertyIndex() << 16;
					String path = sp.getName();
					for(ColumnRef ref : refs){
						key = (ColumnRefImpl)ref;
						key.setReference(((ForeignKeyImpl)setting).getTable());
						key.setCause((ForeignKeyImpl)setting);
						
						key.setIssuer(table);
						key.setOwner(table);
						
						key.setOverallPropertyIndex(propertyIndex | key.overallPropertyIndex());
						key.setPath(new StringBuilder(path).append(".").append(key.path()).toString());
						key.links().push(setting.link());
						
						keys = CollectionsEx.tryAdd(keys, (ColumnRef)key);
					}
				}
				
				continue;
			}
		}
		
		// An empty result returns before any SortedList is created.
		if(keys.size() == 0)
			return keys;
		
		// renumber the keys by their rank in REF_ORDER
		SortedList<ColumnRef> refsTemp = new SortedList<ColumnRef>(keys.size(), REF_ORDER);
		for(ColumnRef r : keys)
			refsTemp.add(r);
		int size = refsTemp.size();
		Object[] array = refsTemp.glimpseArray();
		for(int i = 0; i < size; i++)
			((ColumnRefImpl)array[i]).setOverallPropertyIndex(i);
		
		return keys;
	}
	
	/**
	 * Collects only key settings, expanding every key foreign key in either direction into the
	 * referenced table's own keys recursively.
	 */
	private List<ColumnRef> collectKeys(){
		List<ColumnSetting> settings = this.settings;
		Table issuer = this;
		List<ColumnRef> keys = Collections.emptyList();
		for(ColumnSetting setting : settings){
			if(!setting.isKey())
				continue;
			ColumnRefImpl key;
			WithKeyProperty sp;
			
			if(setting instanceof Column){
				key = new ColumnRefImpl(issuer, (Column)setting);
				sp = setting.link().getSourceProperty();
				key.setOverallPropertyIndex(sp.getPropertyIndex() << 16);
				key.setPath(sp.getName());
				key.links().push(setting.link());
				keys = CollectionsEx.tryAdd(keys, (ColumnRef)key);
				
				continue;
			}

			if(setting instanceof ForeignKeyImpl){
				// Incoming and outgoing branches differ only in that the outgoing one also sets
				// owner to this table.
				if(setting.link().isIncoming(issuer.node())){
					NodeTable nullablePlaceHolder = (NodeTable)((ForeignKeyImpl)setting).getTable();
					List<ColumnRef> refs = nullablePlaceHolder.collectKeys();
					
					sp = setting.link().getSourceProperty();
					int propertyIndex = sp.getPropertyIndex() << 16;
					String path = sp.getName();
					for(ColumnRef ref : refs){
						key = (ColumnRefImpl)ref;
						key.setReference(((ForeignKeyImpl)setting).getTable());
						key.setCause((ForeignKeyImpl)setting);
						
						key.setIssuer(issuer);
						
						key.setOverallPropertyIndex(propertyIndex | key.overallPropertyIndex());
						key.setPath(new StringBuilder(path).append(".").append(key.path()).toString());
						key.links().push(setting.link());
						
						keys = CollectionsEx.tryAdd(keys, (ColumnRef)key);
					}
				}else{
					NodeTable nullablePlaceHolder = (NodeTable)((ForeignKeyImpl)setting).getTable();
					List<ColumnRef> refs = nullablePlaceHolder.collectKeys();
					
					sp = setting.link().getSourceProperty();
					int propertyIndex = sp.getPropertyIndex() << 16;
					String path = sp.getName();
					for(ColumnRef ref : refs){
						key = (ColumnRefImpl)ref;
						key.setReference(((ForeignKeyImpl)setting).getTable());
						key.setCause((ForeignKeyImpl)setting);
						
						key.setIssuer(issuer);
						key.setOwner(issuer);
						
						key.setOverallPropertyIndex(propertyIndex | key.overallPropertyIndex());
						key.setPath(new StringBuilder(path).append(".").append(key.path()).toString());
						key.links().push(setting.link());
						
						keys = CollectionsEx.tryAdd(keys, (ColumnRef)key);
					}
				}
				
				continue;
			}
		}
		
		if(keys.size() == 0)
			return keys;
		
		// renumber the keys by their rank in REF_ORDER
		SortedList<ColumnRef> refsTemp = new SortedList<ColumnRef>(keys.size(), REF_ORDER);
		for(ColumnRef r : keys)
			refsTemp.add(r);
		int size = refsTemp.size();
		Object[] array = refsTemp.glimpseArray();
		for(int i = 0; i < size; i++)
			((ColumnRefImpl)array[i]).setOverallPropertyIndex(i);
		
		return keys;
	}

	/**
	 * Builds every column of this table: local columns directly, and each foreign key as the
	 * referenced table's key refs, prefixed by the property path and ranked by REF_ORDER. Indexes
	 * are assigned as in getAllReleatedColumns.
	 */
	@Override
	public final List<ColumnRef> getAllColumns(){
		List<ColumnRef> columns = new ArrayList<ColumnRef>();
		int keyindex = 0;
		int columnIndex = 0;
		for(ColumnSetting setting : settings){
			ColumnRefImpl ref;
			WithKeyProperty sp;

			if(setting instanceof Column){
				ref = new ColumnRefImpl(this, (Column)setting);
				columnIndex = nextLocalIndex(ref, columnIndex);
				if(setting.isKey())
					ref.setKeyIndex(keyindex++);
				
				sp = setting.link().getSourceProperty();
				ref.setOverallPropertyIndex(sp.getPropertyIndex() << 16);
				ref.setPath(sp.getName());
				ref.links().push(setting.link());
				columns.add(ref);
				
				continue;
			}
			
			if(setting instanceof ForeignKeyImpl){
				ForeignKeyImpl fk = (ForeignKeyImpl)setting;
				int refIndex = 0;
				
				sp = setting.link().getSourceProperty();
				int propertyIndex = sp.getPropertyIndex() << 16;
				String path = sp.getName();
				
				if(setting.link().isIncoming(node)){
					NodeTable nullablePlaceHolder = (NodeTable)fk.getTable();
					List<ColumnRef> refs = nullablePlaceHolder.collectKeys();
					for(ColumnRef r : refs){
						ref = (ColumnRefImpl)r;
						ref.setReference(fk.getTable());
						ref.setCause(fk);
						
						ref.setIssuer(this);
						ref.setRefIndex(refIndex++);
						columnIndex = nextLocalIndex(ref, columnIndex);
						ref.setOverallPropertyIndex(propertyIndex | ref.overallPropertyIndex());
						ref.setPath(new StringBuilder(path).append(".").append(ref.path()).toString());
						ref.links().push(setting.link());
						if(setting.isKey())
							ref.setKeyIndex(keyindex++);
						
						columns.add(ref);
					}
				}else{
					NodeTable nullablePlaceHolder = (NodeTable)fk.getTable();
					List<ColumnRef> refs = nullablePlaceHolder.collectKeys();
					
					for(ColumnRef r : refs){
						ref = (ColumnRefImpl)r;
						ref.setReference(fk.getTable());
						ref.setCause(fk);
						
						ref.setIssuer(this);
						ref.setOwner(this);
						ref.setRefIndex(refIndex++);
						columnIndex = nextLocalIndex(ref, columnIndex);
						ref.setOverallPropertyIndex(propertyIndex | ref.overallPropertyIndex());
						ref.setPath(new StringBuilder(path).append(".").append(ref.path()).toString());
						ref.links().push(setting.link());
						if(setting.isKey())
							ref.setKeyIndex(keyindex++);
						
						columns.add(ref);
					}
				}
				continue;
			}
		}
		
		// renumber the refs by their rank in REF_ORDER
		SortedList<ColumnRef> refsTemp = new SortedList<ColumnRef>(columns.size(), REF_ORDER);
		for(ColumnRef r : columns)
			refsTemp.add(r);
		int size = refsTemp.size();
		Object[] array = refsTemp.glimpseArray();
		for(int i = 0; i < size; i++)
			((ColumnRefImpl)array[i]).setOverallPropertyIndex(i);

		// The sorted list itself is returned, so callers get refs in REF_ORDER.
		return refsTemp;
	}
	
	@Override
	public final List<ColumnRef> getAllOccupiedColumns(){
		return TableUtil.filterNotOccupied(node, getAllColumns());
	}
	
	@Override
	public final List<ColumnRef> getAutoGeneratedColumns(){
		return TableUtil.filterAutoGenerated(node, getAllColumns());
	}

	@Override
	public final List<ColumnRef> getAllColumnsButCFKs(){
		return TableUtil.filterNotCFKs(node, getAllColumns());
	}
	
	@Override
	public final List<ColumnRef> getColumns(MiddleClassLink link){
		return TableUtil.filterAll(link, getAllColumns());
	}
	
	/**
	 * The M variants sort by alphabetical index through TableUtil before filtering; the owner
	 * variants filter the CFKs rather than all columns.
	 */
	@Override
	public final List<ColumnRef> getMColumns(MiddleClassLink link){
		return TableUtil.filterAll(link, TableUtil.trySortByAlphabeticalIndex(getAllColumns()));
	}
	
	@Override
	public final List<ColumnRef> getColumnsByOwner(MiddleClassNode node){
		return TableUtil.filterAllByOwner(node, getCFKs());
	}
	
	@Override
	public final List<ColumnRef> getMColumnsByOwner(MiddleClassNode node){
		return TableUtil.filterAllByOwner(node, TableUtil.trySortByAlphabeticalIndex(getCFKs()));
	}
	
	/**
	 * Single-column lookups by an existing ref or by link, both against a freshly built column
	 * list.
	 */
	@Override
	public final ColumnRef getColumn(ColumnRef key){
		return TableUtil.filterOne(key, getAllColumns());
	}
	
	@Override
	public final ColumnRef getColumn(MiddleClassLink link){
		return TableUtil.filterOne(link, getAllColumns());
	}
	
	@Override
	public final MiddleClassNode node(){
		return this.node;
	}
	
	/**
	 * Tables are equal when their nodes are equal, whatever Table implementation the other side
	 * is; hashCode follows the node to match.
	 */
	@Override
	public final boolean equals(Object o){
		if(!(o instanceof Table))
			return false;
		Table t = (Table)o;
		return this.node.equals(t.node());
	}
	
	@Override
	public final int hashCode(){
		return this.node.hashCode();
	}
	
	/**
	 * True only for foreign keys whose link targets a container node; both comparators use it to
	 * push such entries last.
	 */
	public static boolean isContainerLink(ColumnSetting setting){
		if(!(setting instanceof ForeignKeyImpl))
			return false;
		return ((ForeignKeyImpl)setting).link().getTarget() instanceof ContainerNode;
	}
}

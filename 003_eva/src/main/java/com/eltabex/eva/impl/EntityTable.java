/*
 * Models one table derived from an entity node or a collection node. Its entries are plain column
 * references and relations to other tables, held in a sorted list, and every column list is
 * rebuilt from them on each call. getIndexColumns, getPrimaryKeys and the static builders expand
 * each entry into ColumnLink objects, pulling in the key or eager columns of related tables, then
 * number the columns by their rank under columnComparator. The public column getters filter those
 * lists through TableUtils. Entries arrive through addFilter, normally from the registry, before
 * any columns are asked for. A reentrant lock lets the eager build detect a relation cycle instead
 * of following it.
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
import com.eltabex.eva.table.imp.RecursiveRelationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

@ThreadSafe(false)
@Obfuscate(Obfuscate.Reason.IMP)
public class EntityTable implements Table
{
    // plain entries first, collection relations last, then by property name
    private static final Comparator<KeyedEndpoint> entryComparator = new Comparator<KeyedEndpoint>() {

        @Override
        public int compare( KeyedEndpoint o1 , KeyedEndpoint o2 )
        {

            // Example: a plain entry compared with a collection relation gives 0 - 1 = -1, so the
            // plain one sorts first whatever the property names are.
            int delta = ( isCollectionEntry( o1 ) ? 1 : 0 ) - ( isCollectionEntry( o2 ) ? 1 : 0 );
            if( delta != 0 ) return delta;

            // String.compareTo is case-sensitive, so a property named "Zip" sorts before one named
            // "age".
            return o1.getNode().getProperty().getName().compareTo( o2.getNode().getProperty().getName() );
        }
    };

    /**
     * Generated columns are grouped the same way as entries, then ordered by ascending level;
     * columns of equal level compare equal. A column's rank under this ordering becomes its
     * overall index in the builders below.
     */
    private static final Comparator<ReferenceInfo> columnComparator = new Comparator<ReferenceInfo>() {

        @Override
        public int compare( ReferenceInfo o1 , ReferenceInfo o2 )
        {
            int delta = ( isCollectionEntry( o1.getReferer() ) ? 1 : 0 ) - ( isCollectionEntry(o2.getReferer() ) ?1 : 0);
            if( delta != 0 ) return delta;
            return o1.getLevel() - o2.getLevel();
        }
    };

    /**
     * True only for a KeyedColumn whose property points at a collection node; plain column
     * references and relations to entity nodes count as plain entries.
     */
    private static boolean isCollectionRelation( KeyedEndpoint keyedLink )
    {
        if( !( keyedLink instanceof KeyedColumn ) ) return false;
        Object target = keyedLink.getNode().getTarget();
        if( target instanceof ColumnRef )
            return true;
        return false;
    }

    /**
     * Sorted on insert by entryComparator, so every builder below walks plain entries first and
     * collection relations last.
     */
    protected final List<KeyedEndpoint> entries = new SortedList<KeyedEndpoint>(entryComparator);

    /**
     * Either a RelationRef or a ColumnRef, as the constructor enforces; equals and hashCode rely
     * on this node alone.
     */
    protected final EntityNode node;

    public EntityTable(EntityNode node)
    {
        // Any other node kind is rejected here, so the two branches of getTableNaming cover every
        // node this class can hold.
        if(!(node instanceof RelationRef) && !(node instanceof ColumnRef)) throw new IllegalArgumentException("[iSLTp1001]only entity or collection type of class can create table.");
        this.node = node;
    }



    @Override
    public TableNaming getTableNaming()
    {
        if( node instanceof RelationRef )
        {
            TableNamings namings = node.getAnnotation( TableNamings.class );
            // When both annotations are present, the first element of the plural TableNamings wins
            // over a single TableNaming.
            if( namings != null )
                return namings.value()[0];
            TableNaming naming = node.getAnnotation( TableNaming.class );
            if( naming != null )
                return naming;

            return null;
        }

        if( node instanceof ColumnRef )
        {
            // position of this collection among the collection properties up to the owning entity
            int offset = -1;
            Node n = node;
            PropertyLink propertyLink = null;

            // Climbs through first incoming edges up to the owning entity. Each level adds the
            // number of collection siblings whose property name sorts before the climbed link,
            // plus one, to the starting -1. Example: an entity with collection properties a and b,
            // table for b: -1 + 1 (a precedes b) + 1 = 1, so b takes TableNamings index 1 and a
            // takes index 0.
            while( !(n instanceof RelationRef) )
            {
                // Assumes that each node on the way up has an incoming edge, that the first one is
                // a PropertyLink, and that its source is an EntityNode; otherwise these casts
                // fail.
                propertyLink = (PropertyLink) n.getIncomingEdges().get( 0 );
                n = (Node) propertyLink.getSource();

                for( Link l : ((EntityNode)n).getSortedEdges() )
                {
                    // Only siblings that target collection nodes are counted, and the strict
                    // less-than keeps the climbed link itself out of the count.
                    if( l.getTarget() instanceof ColumnRef && ((PropertyLink)l).getProperty().getName().compareTo( propertyLink.getProperty().getName() ) < 0 ) {
                        offset++;
                    }
                }

                offset++;
            }
            
            // propertyLink now holds the link leaving the owning entity, so even a nested
            // collection takes its naming from that top-level property.
            Annotations annotations = propertyLink.getProperty().getAnnotations();
            TableNamings namings = annotations.get( TableNamings.class );
            // An offset past the end of the array falls through. A lone TableNaming serves only
            // the collection at offset 0; for any other offset the result is null.
            if( namings != null && offset < namings.value().length )
                return namings.value()[offset];
            if( offset == 0 )
                return annotations.get( TableNaming.class );
            return null;
        }

        throw new IllegalStateException( "[iSLTp1002]" );
    }

    @Override
    public boolean addFilter( KeyedEndpoint keyedLink )
    {
        // A relation whose table is this very table is refused. Every other endpoint is inserted
        // into the sorted list at its entryComparator position.
        if( keyedLink instanceof KeyedColumn && ((KeyedColumn)keyedLink).getTable() == this ) throw new IllegalArgumentException( "[iSLTp1003]" );
        return entries.add( keyedLink );
    }

    @Override
    public boolean removeFilter( KeyedEndpoint keyedLink )
    {
        return entries.remove( keyedLink );
    }

    @Override
    public List<ReferenceInfo> getLinkColumns()
    {
        // Index columns narrowed to key columns; for a collection table this also keeps the
        // columns whose referer points at this collection node.
        return TableUtils.getKeyColumnsOfNode( node , getIndexColumns() );
    }

    @Override
    public List<ReferenceInfo> getRefColumns()
    {
        // Link columns without those that refer to this collection node; for an entity table this
        // is the same set as getLinkColumns.
        return TableUtils.getNonOwnCollectionColumns( node , getLinkColumns() );
    }

    @Override
    public List<ReferenceInfo> getDerivedColumns()
    {
        // Starts from getKeyColumns and keeps only non-key referers, so the result has neither key
        // columns nor own-collection columns.
        return TableUtils.getNonKeyColumnsOfNode( node , getKeyColumns() );
    }

    @Override
    public List<ReferenceInfo> getAllColumns() {
        // Only the link columns that refer to this collection node, so the result is always empty
        // for an entity table.
        return TableUtils.getOwnCollectionColumns( node , getLinkColumns() );
    }

    /**
     * Limit checked at the start of buildEagerColumns; a larger depth aborts with
     * EvaRuntimeException.
     */
    private final static int MAX_RECURSION_DEPTH = 256;

    /**
     * Expands entries into columns for an eager fetch. A SqlKeyedRef becomes one column named by
     * its property. A relation that is not a back-reference to this table's node is replaced by
     * the related table's own eager columns, which are re-parented to this table and given a
     * dotted path of the form property.label. Back-references produce no columns. The list is
     * returned in collection order, and each column's overall index is set to its rank under
     * columnComparator.
     */
    protected static List<ReferenceInfo> buildEagerColumns( int depth , Table table , List<KeyedEndpoint> entries ) {

        if( depth > MAX_RECURSION_DEPTH ) throw new EvaRuntimeException( "[iSLTp1004]Cannot eager to get objects with recursive relation." );

        List<ReferenceInfo> columnInfos = new ArrayList<ReferenceInfo>();

        for( KeyedEndpoint entry : entries ) {
            if( entry instanceof SqlKeyedRef ) {
                ColumnLink columnLink = new ColumnLink( table , (SqlKeyedRef) entry );
                WithKeyProperty prop = entry.getNode().getProperty();
                // The property index goes into the upper 16 bits, for example 3 << 16 = 196608;
                // the ranking step at the end of this method then overwrites this value.
                columnLink.setOverallIndex( prop.getPropertyIndex() << 16 );
                columnLink.setPath( prop.getName() );
                columnLink.getPath().push( entry.getNode() );
                columnInfos.add( columnLink );
            }
            else if( entry instanceof KeyedColumn && !entry.getNode().isIncomingTo( table.node() ) ) {
                KeyedColumn relation = (KeyedColumn) entry;
                WithKeyProperty prop = entry.getNode().getProperty();
                int base = prop.getPropertyIndex() << 16;
                String p = prop.getName();
                // The related table is entered through getRecursiveColumns so that its lock can
                // detect re-entry. The current depth is handed on and the local counter is
                // incremented afterwards, so later relations in this same loop pass a larger
                // value.
                for( ReferenceInfo columnInfo : ( (EntityTable) relation.getTable() ).getRecursiveColumns( depth++ ) ) {
                    ColumnLink columnLink = (ColumnLink) columnInfo;
                    columnLink.setTargetTable( relation.getTable() );
                    columnLink.setOption( relation );
                    columnLink.setSourceTable( table );
                    columnLink.setRefTable( table );
                    // Puts the property index in the upper bits and the nested column's level in
                    // the lower ones; for example, property 2 and level 5 give 131072 | 5 =
                    // 131077.
                    columnLink.setOverallIndex( base | columnLink.getLevel() );
                    columnLink.setPath( new StringBuilder( p ).append( "." ).append( columnLink.getLabel() ).toString() );
                    // The entry's node is pushed onto the path after the nested table has pushed
                    // its own, recording the route through this relation.
                    columnLink.getPath().push( entry.getNode() );
                    columnInfos.add( columnLink );
                }
            }

        }

        // The second list is used only to rank the columns; ranks start at 0 and follow
        // collection-last, level-ascending order.
        SortedList<ReferenceInfo> sorted = new SortedList<ReferenceInfo>( columnInfos.size() , columnComparator );
        for( ReferenceInfo k :  columnInfos ) {
            sorted.add( k );
        }

        for( int i = 0 , l = sorted.size() ; i < l ; i++ )
        {
            // glimpseArray exposes the sorted list's backing array, which is read here only up to
            // size().
            ColumnLink keyColumn = (ColumnLink) sorted.glimpseArray()[i];
            keyColumn.setOverallIndex( i );
        }

        return columnInfos;
    }


    /**
     * Eager expansion entered from another table. Because the lock is reentrant, a cycle that
     * comes back to this table on the same thread locks it again instead of blocking. The
     * resulting RecursiveRelationException propagates up to getPrimaryKeys, which catches it.
     */
    protected List<ReferenceInfo> getRecursiveColumns( int depth )
    {
        try {
            lock.lock();
            // a second hold means a relation led back into this table
            if( lock.getHoldCount() > 1 ) throw new RecursiveRelationException( "[iSLTp1005]" );
            return buildEagerColumns( depth , this , entries );
        } finally {
            // Each call releases exactly its own hold, also when the exception is thrown after
            // locking, so the outer call still holds the lock afterwards.
            lock.unlock();
        }
    }

    /**
     * Numbers only the columns flagged local and returns the next free index; e.g. flags local,
     * non-local, local with k = 0 give indexes 0 and 1 and return 2.
     */
    protected static int assignIndex( ColumnLink column , int k )
    {
        if( column.getFlags().getLocal() )
        {
            column.setIndex( k++ );
        }
        return k;
    }

    /**
     * Works like getIndexColumns, except that forward relations pull in the related table's eager
     * columns instead of only its keys. k numbers local columns across the whole table, key
     * numbers the columns of key entries, and refIndex numbers columns within one relation. If any
     * related table is re-entered, the whole eager build is abandoned and the plain key columns
     * are returned.
     */
    @Override
    public List<ReferenceInfo> getPrimaryKeys()
    {
        try {
            List<ReferenceInfo> columnInfos = new ArrayList<ReferenceInfo>();

            int k = 0 , key = 0;
            for( KeyedEndpoint endpoint : entries )
            {
                if( endpoint instanceof SqlKeyedRef )
                {
                    ColumnLink columnLink = new ColumnLink( this , (SqlKeyedRef) endpoint );
                    k = assignIndex( columnLink , k );
                    if( endpoint.isKey() ) columnLink.setKeyIndex( key++ );
                    WithKeyProperty prop = endpoint.getNode().getProperty();
                    columnLink.setOverallIndex( prop.getPropertyIndex() << 16 );
                    columnLink.setPath( prop.getName() );
                    columnLink.getPath().push( endpoint.getNode() );
                    columnInfos.add( columnLink );

                }
                else if( endpoint instanceof KeyedColumn )
                {
                    // Restarts at 0 for each relation, so refIndex gives a column's position
                    // within that relation's columns.
                    int index = 0;
                    KeyedColumn relation = (KeyedColumn) endpoint;
                    WithKeyProperty prop = endpoint.getNode().getProperty();
                    int base = prop.getPropertyIndex() << 16;
                    String p = prop.getName();

                    // A relation whose node is incoming to this table's node points back at the
                    // owner, so only the owner's key columns are copied and refTable stays unset.
                    if( endpoint.getNode().isIncomingTo( this.node ) )
                    {
                        for( ReferenceInfo columnInfo : ( (EntityTable) relation.getTable() ).getKeyColumnList() )
                        {
                            ColumnLink columnLink = (ColumnLink) columnInfo;
                            columnLink.setTargetTable( relation.getTable() );
                            columnLink.setOption( relation );
                            columnLink.setSourceTable( this );
                            columnLink.setRefIndex( index++ );
                            k = assignIndex( columnLink , k );
                            columnLink.setOverallIndex( base | columnLink.getLevel() );
                            columnLink.setPath( new StringBuilder( p ).append( "." ).append( columnLink.getLabel() ).toString() );
                            columnLink.getPath().push( endpoint.getNode() );
                            if( endpoint.isKey() ) columnLink.setKeyIndex( key++ );
                            columnInfos.add( columnLink );
                        }
                    }
                    else
                    {
                        // Depth starts at 0 because each getPrimaryKeys call begins a new eager
                        // build.
                        for( ReferenceInfo columnInfo : ( (EntityTable) relation.getTable() ).getRecursiveColumns( 0 ) )
                        {
                            ColumnLink columnLink = (ColumnLink) columnInfo;
                            columnLink.setTargetTable( relation.getTable() );
                            columnLink.setOption( relation );
                            columnLink.setSourceTable( this );
                            columnLink.setRefTable( this );
                            columnLink.setRefIndex( index++ );
                            k = assignIndex( columnLink , k );
                            columnLink.setOverallIndex( base | columnLink.getLevel() );
                            columnLink.setPath( new StringBuilder( p ).append( "." ).append( columnLink.getLabel() ).toString() );
                            columnLink.getPath().push( endpoint.getNode() );
                            if( endpoint.isKey() ) columnLink.setKeyIndex( key++ );
                            columnInfos.add( columnLink );
                        }
                    }
                }


            }

            SortedList<ReferenceInfo> sorted = new SortedList<ReferenceInfo>( columnInfos.size() , columnComparator );
            for( ReferenceInfo k1 : columnInfos ) {
                sorted.add( k1 );
            }

            for( int i = 0 , l = sorted.size() ; i < l ; i++ )
            {
                ColumnLink keyColumn = (ColumnLink) sorted.glimpseArray()[i];
                keyColumn.setOverallIndex( i );
            }

            // Unlike buildEagerColumns, this returns the sorted list itself.
            return sorted;
        } catch( RecursiveRelationException e )
        {
            // On a cycle, falls back to key columns only; that path goes through getKeyColumnList
            // and never reaches getRecursiveColumns.
            return getKeyColumns();
        }
    }

    @Override
    public List<ReferenceInfo> getUniqueKeys()
    {
        // Primary-key columns without those that refer to this collection node.
        return TableUtils.getNonOwnCollectionColumns( node , getPrimaryKeys() );
    }

    /**
     * Builds columns for key entries only and expands each key relation into the related table's
     * key columns, whichever its direction. The two relation branches differ only in that the
     * forward one also sets refTable. The list starts as Collections.EMPTY_LIST and is replaced by
     * whatever CollectionsEx.tryAdd returns.
     */
    protected static List<ReferenceInfo> buildKeyColumns( Table table , List<KeyedEndpoint> entries ) {

        List<ReferenceInfo> columnInfos = Collections.EMPTY_LIST;

        for( KeyedEndpoint entry : entries ) {
            if( !entry.isKey() ) continue;
            if( entry instanceof SqlKeyedRef ) {
                ColumnLink columnLink = new ColumnLink( table , (SqlKeyedRef) entry );
                WithKeyProperty prop = entry.getNode().getProperty();
                columnLink.setOverallIndex( prop.getPropertyIndex() << 16 );
                columnLink.setPath( prop.getName() );
                columnLink.getPath().push( entry.getNode() );
                columnInfos = CollectionsEx.tryAdd( columnInfos , columnLink );
            }
            else if( entry instanceof KeyedColumn ) {
                KeyedColumn relation = (KeyedColumn) entry;
                WithKeyProperty prop = entry.getNode().getProperty();
                int base = prop.getPropertyIndex() << 16;
                String p = prop.getName();
                if( entry.getNode().isIncomingTo( table.node() ) ) {
                    // Recursion goes through getKeyColumnList and does not take the table lock.
                    for( ReferenceInfo columnInfo : ( (EntityTable) relation.getTable() ).getKeyColumnList() ) {
                        ColumnLink columnLink = (ColumnLink) columnInfo;
                        columnLink.setTargetTable( relation.getTable() );
                        columnLink.setOption( relation );
                        columnLink.setSourceTable( table );

                        columnLink.setOverallIndex( base | columnLink.getLevel() );

                        columnLink.setPath( new StringBuilder( p ).append( "." ).append( columnLink.getLabel() ).toString() );
                        columnLink.getPath().push( entry.getNode() );
                        columnInfos = CollectionsEx.tryAdd( columnInfos , columnLink );
                    }
                } else {
                    for( ReferenceInfo columnInfo : ( (EntityTable) relation.getTable() ).getKeyColumnList() ) {
                        ColumnLink columnLink = (ColumnLink) columnInfo;
                        columnLink.setTargetTable( relation.getTable() );
                        columnLink.setOption( relation );
                        columnLink.setSourceTable( table );
                        columnLink.setRefTable( table );

                        columnLink.setOverallIndex( base | columnLink.getLevel() );
                        columnLink.setPath( new StringBuilder( p ).append( "." ).append( columnLink.getLabel() ).toString() );
                        columnLink.getPath().push( entry.getNode() );
                        columnInfos = CollectionsEx.tryAdd( columnInfos , columnLink );
                    }

                }
            }
        }

        // With no key entries, the shared immutable empty list is returned and the sort is
        // skipped.
        if( columnInfos.size() == 0 ) return columnInfos;
        SortedList<ReferenceInfo> sorted = new SortedList<ReferenceInfo>( columnInfos.size() , columnComparator );
        for( ReferenceInfo k : columnInfos ) {
            sorted.add( k );
        }

        // index advances in step with i, so each overall index again equals the rank, while the
        // unsorted columnInfos list is what gets returned.
        for( int i = 0 , l = sorted.size() , index = 0 ; i < l ; i++ ) {
            ColumnLink keyColumn = (ColumnLink) sorted.glimpseArray()[i];
            keyColumn.setOverallIndex( index++ );
        }

        return columnInfos;
    }


    /**
     * Used only by getRecursiveColumns to detect re-entry during an eager build; no other method
     * locks it.
     */
    private final ReentrantLock lock = new ReentrantLock();

    /**
     * Rebuilt on every call; callers then overwrite the table, option, path and index fields of
     * the ColumnLinks they receive.
     */
    protected List<ReferenceInfo> getKeyColumnList()
    {
        return buildKeyColumns( this , entries );
    }

    /**
     * Every entry yields columns: a SqlKeyedRef yields one, and a relation in either direction
     * yields one per key column of the related table. Example: entries id (key, local) and a
     * non-key entity relation owner whose table has two local key columns. id gets index 0 and key
     * index 0; the two owner columns get refIndex 0 and 1, index 1 and 2, and no key index. The
     * result is sorted by columnComparator, and each overall index equals its position.
     */
    @Override
    public List<ReferenceInfo> getIndexColumns()
    {
        List<ReferenceInfo> columnInfos = new ArrayList<ReferenceInfo>();

        int k = 0 , key = 0;
        for( KeyedEndpoint entry : entries )
        {
            if( entry instanceof SqlKeyedRef )
            {
                ColumnLink columnLink = new ColumnLink( this , (SqlKeyedRef) entry );
                k = assignIndex( columnLink , k );
                if( entry.isKey() ) columnLink.setKeyIndex( key++ );
                WithKeyProperty prop = entry.getNode().getProperty();
                columnLink.setOverallIndex( prop.getPropertyIndex() << 16 );
                columnLink.setPath( prop.getName() );
                columnLink.getPath().push( entry.getNode() );
                columnInfos.add( columnLink );
            }
            else if( entry instanceof KeyedColumn )
            {
                int index = 0;
                KeyedColumn relation = (KeyedColumn) entry;
                WithKeyProperty prop = entry.getNode().getProperty();
                int base = prop.getPropertyIndex() << 16;
                String p = prop.getName();

                if( entry.getNode().isIncomingTo( this.node ) )
                {
                    for( ReferenceInfo columnInfo : ( (EntityTable) relation.getTable() ).getKeyColumnList() )
                    {
                        ColumnLink columnLink = (ColumnLink) columnInfo;
                        columnLink.setTargetTable( relation.getTable() );
                        columnLink.setOption( relation );
                        columnLink.setSourceTable( this );
                        columnLink.setRefIndex( index++ );
                        k = assignIndex( columnLink , k );
                        columnLink.setOverallIndex( base | columnLink.getLevel() );
                        columnLink.setPath( new StringBuilder( p ).append( "." ).append( columnLink.getLabel() ).toString() );
                        columnLink.getPath().push( entry.getNode() );
                        if( entry.isKey() ) columnLink.setKeyIndex( key++ );
                        columnInfos.add( columnLink );
                    }
                }
                else
                {
                    for( ReferenceInfo columnInfo : ( (EntityTable) relation.getTable() ).getKeyColumnList() )
                    {
                        ColumnLink columnLink = (ColumnLink) columnInfo;
                        columnLink.setTargetTable( relation.getTable() );
                        columnLink.setOption( relation );
                        columnLink.setSourceTable( this );
                        columnLink.setRefTable( this );
                        columnLink.setRefIndex( index++ );
                        k = assignIndex( columnLink , k );
                        columnLink.setOverallIndex( base | columnLink.getLevel() );
                        columnLink.setPath( new StringBuilder( p ).append( "." ).append( columnLink.getLabel() ).toString() );
                        columnLink.getPath().push( entry.getNode() );
                        if( entry.isKey() ) columnLink.setKeyIndex( key++ );
                        columnInfos.add( columnLink );
                    }

                }
            }
        }

        SortedList<ReferenceInfo> sorted = new SortedList<ReferenceInfo>( columnInfos.size() , columnComparator );
        for( ReferenceInfo k1 : columnInfos ) {
            sorted.add( k1 );
        }

        for( int i = 0 , l = sorted.size() ; i < l ; i++ ) {
            ColumnLink keyColumn = (ColumnLink) sorted.glimpseArray()[i];
            keyColumn.setOverallIndex( i );
        }

        return sorted;
    }

    @Override
    public List<ReferenceInfo> getForeignKeys()
    {
        // The index columns accepted by SortedIndexes.isGeneratorValid, kept in sorted order.
        return TableUtils.getIndexedColumns( node , getIndexColumns() );
    }
    
    @Override
    public List<ReferenceInfo> getAdditionalColumns()
    {
        // The index columns accepted by SortedIndexes.hasAutoGenerated, kept in sorted order.
        return TableUtils.getHashedColumns( node , getIndexColumns() );
    }

    @Override
    public List<ReferenceInfo> getKeyColumns()
    {
        // Index columns without those that refer to this collection node; getDerivedColumns and
        // the fallback in getPrimaryKeys both start from this list.
        return TableUtils.getNonOwnCollectionColumns( node , getIndexColumns() );
    }

    @Override
    public List<ReferenceInfo> getFieldColumns( PropertyLink prop )
    {
        // Columns generated for the given property link, in overall-index order.
        return TableUtils.filterByProperty( prop , getIndexColumns() );    
    }

    @Override
    public List<ReferenceInfo> getFieldColumnsSorted( PropertyLink prop )
    {
        // The same selection, but ordered by reference index when the global switch is on.
        return TableUtils.filterByProperty( prop , TableUtils.sortIfEnabled( getIndexColumns() ) );    
    }

    @Override
    public List<ReferenceInfo> getNodeColumns( EntityNode
         n )
    {
        // Since getAllColumns is empty for an entity table, this result is empty there too.
        return TableUtils.filterByNode( n , getAllColumns() );
    }

    @Override
    public List<ReferenceInfo> getNodeColumnsFiltered( EntityNode n )
    {
        return TableUtils.filterByNode( n , TableUtils.sortIfEnabled( getAllColumns() ) );
    }

    @Override
    public ReferenceInfo findEquivalent( ReferenceInfo info )
    {
        // Matches on referred key, on source, and on the query's depth equal to the candidate's
        // key count; returns null when no index column matches.
        return TableUtils.findSameColumn( info , getIndexColumns() );
    }

    @Override
    public ReferenceInfo findColumn( PropertyLink p )
    {
        return TableUtils.findByProperty( p , getIndexColumns() );
    }

    
    @Override
    public EntityNode node()
    {
        return node;
    }

    @Override
    public boolean equals( Object obj )
    {
        // Any Table implementation with an equal node counts as equal, whatever its entries hold.
        if( ! ( obj instanceof Table ) ) return false;
        Table table = (Table) obj;
        return this.node.equals( table.node() );
    }

    @Override
    public int hashCode()
    {
        return this.node.hashCode();
    }

    /**
     * Public wrapper over isCollectionRelation; both comparators in this class rely on it.
     */
    public static boolean isCollectionEntry( KeyedEndpoint entry ) {
        boolean b = isCollectionRelation( entry );
        return b;
    }
}

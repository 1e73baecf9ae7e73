/*
 * Static helpers shared by the table classes: tests on links and their properties, the decision
 * whether a collection node gets its own table, and filters and lookups over lists of
 * ReferenceInfo. The filters build a new list in input order, and the lookups return the first
 * match or null; the input lists are never changed.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.orm.Id;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public final class TableUtils
{
    private final static Comparator<ReferenceInfo> positionComparator = new Comparator<ReferenceInfo>(){

        @Override
        public int compare( ReferenceInfo o1 , ReferenceInfo o2 ) {
            // Ascending reference index, for example 2 before 5.
            return o1.getReferenceIndex() - o2.getReferenceIndex();
        }
    };

    private TableUtils(){}
    
    /**
     * Sorts a copy, so the caller's list keeps its order.
     */
    public final static List<ReferenceInfo> sortByPosition( List<ReferenceInfo> refs ) {
        ArrayList<ReferenceInfo> copy = new ArrayList<ReferenceInfo>( refs );
        Collections.sort( copy , positionComparator );
        return copy;
    }

    /**
     * When the switch is off, the same list instance is returned unsorted.
     */
    public final static List<ReferenceInfo> sortIfEnabled( List<ReferenceInfo> refs ) {
        return GlobalSwitch.isEnabled() ? sortByPosition( refs ) : refs;
    }

    /**
     * Throws IllegalStateException for any link that is not a PropertyLink; isKeyProperty below
     * does the same.
     */
    public static String getPropertyName( Link p )
    {
        if( p instanceof PropertyLink )
            return ((PropertyLink)p).getProperty().getName();
        else
            throw new IllegalStateException( "[iSLTl1001]" );
    }

    public static boolean isKeyProperty( Link l )
    {
        if( l instanceof PropertyLink )
            return ((PropertyLink)l).getProperty().isKey();
        else
            throw new IllegalStateException( "[iSLTl1002]" );
    }

    /**
     * Node kinds are checked in this order and the first match decides. A list node needs a
     * separate table when the setting for its non-key link is off or when it has key edges. Type,
     * map and set nodes always need one. A user collection needs one when its entity has at least
     * one Id key. Any other collection node does not, and any other node is an error.
     */
    public static boolean isSeparateTable( Node node , SettingProvider settings ) {
        if( node instanceof ListFlagSource ) {
            if( !settings.getSetting( ( (ListFlagSource) node ).getNonKeyLink() ).isEnabled() ) return true;
            return ( ( (EntityNode) node ).getKeyEdges().size() > 0 );
        } else if( node instanceof TypeNode ) {
            return true;
        } else if( node instanceof MapBean ) {
            return true;
        } else if( node instanceof SetNode ) {
            return true;
        } else if( node instanceof UserCollectionNode ) {
            return ( WithKeyPropertiesFactory.create( ((UserCollectionNode) node).getEntity(), Id.class ).getKeys().size() > 0 );
        }
        if( node instanceof ColumnRef )
        {
            return false;
        }
        throw new IllegalStateException( "[iSLTl1003]" );
    }

    public static boolean isIgnored( Link l )
    {
        // No link is treated as ignored.
        return false;
    }

    public static boolean isCollectionProperty( Link p )
    {
        return p.getTarget() instanceof ColumnRef;
    }

    public static boolean isEmbeddedProperty( Link p )
    {
        // Both operands are evaluated because | does not short-circuit; the result is true for
        // auto-key properties and for any target that is not a collection node.
        return ( PropertyChecks.isAutoKeyProperty( p ) | !( p.getTarget() instanceof ColumnRef ) );
    }

    public static boolean isLinkedProperty( Link p )
    {
        // True for auto-key properties or for a target that is a TypedLink; these are the
        // properties the registry offers to the settings provider.
        return PropertyChecks.isAutoKeyProperty( p ) | p.getTarget() instanceof TypedLink;
    }

    public final static List<ReferenceInfo> filterByProperty( PropertyLink p , List<ReferenceInfo> infos )
    {
        List<ReferenceInfo> matching = new ArrayList<ReferenceInfo>();
        for( ReferenceInfo info : infos )
            if( info.getReferer().getNode().equals( p ) ) matching.add( info );
        return matching;
    }

    final static List<ReferenceInfo> filterByNode( EntityNode n , List<ReferenceInfo> infos )
    {
        List<ReferenceInfo> matching = new ArrayList<ReferenceInfo>();
        // Compares owner table nodes by identity, not with equals.
        for( ReferenceInfo info : infos )
            if( info.getOwner().node() == n ) matching.add( info );
        return matching;
    }

    public static final ReferenceInfo findByProperty( PropertyLink l , List<ReferenceInfo> infos )
    {
        for( ReferenceInfo info : infos )
            if( info.getReferer().getNode().equals( l ) ) return info;
        return null;
    }


    public static final ReferenceInfo findByReverseProperty( PropertyLink l , List<ReferenceInfo> infos )
    {
        for( ReferenceInfo info : infos )
            if( info.getReferedKeyRef().getNode().equals( l ) ) return info;
        return null;
    }


    /**
     * All three conditions must hold; the depth of the query is compared with the key count of the
     * candidate.
     */
    public static final ReferenceInfo findSameColumn( ReferenceInfo info , List<ReferenceInfo> infos )
    {
        for( ReferenceInfo i : infos )
        {
            boolean a1 = i.getReferedKeyRef().equals( info.getReferedKeyRef() );
            boolean a2 = i.getSource().equals( info.getSource() );
            boolean a3 = ( info.getDepth() == i.getKeyCount() );
            if( a1 && a2 && a3 ) return i;
        }
        return null;
    }



    public static final ReferenceInfo findByPath( LinkedList<PropertyLink> stack , List<ReferenceInfo> infos )
    {
        for( ReferenceInfo info : infos )
            if( info.getPath().equals( stack ) ) return info;
        return null;        
    }

    public static final ReferenceInfo findByKeys( TypedProperty<?>[] pes , List<ReferenceInfo> infos )
    {
        for( ReferenceInfo info : infos )
            if( AliasContext.KEY_IDENTIFIER.equals( info.getPath() , pes ) ) return info;
        return null;
    }

    /**
     * For a collection node, columns whose referer targets that node are kept even when they are
     * not keys; every other column is kept only when its referer is a key.
     */
    public static List<ReferenceInfo> getKeyColumnsOfNode( EntityNode n , List<ReferenceInfo> infos )
    {
        List<ReferenceInfo> keyReferes = new ArrayList<ReferenceInfo>();
        for( ReferenceInfo ref: infos )
        {
            if( n instanceof ColumnRef && ref.getReferer().getNode().getTarget2() == n )
                keyReferes.add( ref );
            else
            {
                if( ref.getReferer().isKey() )
                    keyReferes.add(ref);
            }
        }
        return keyReferes;
    }

    /**
     * Exact complement of getKeyColumnsOfNode over the same input, in the same order.
     */
    public static List<ReferenceInfo> getNonKeyColumnsOfNode( EntityNode n , List<ReferenceInfo> infos )
    {
        List<ReferenceInfo> keyReferes = new ArrayList<ReferenceInfo>();

        for( ReferenceInfo ref: infos ) {
            if( n instanceof ColumnRef && ref.getReferer().getNode().getTarget2() == n ) {
            } else if( ref.getReferer().isKey() ) {
            } else {
                keyReferes.add( ref );
            }
        }
        return keyReferes;
    }
    
    /**
     * Empty unless n is a collection node.
     */
    public static List<ReferenceInfo> getOwnCollectionColumns( EntityNode n , List<ReferenceInfo> infos )
    {
        List<ReferenceInfo> keyReferes = new ArrayList<ReferenceInfo>();

        for( ReferenceInfo ref: infos ) {
            if( n instanceof ColumnRef && ref.getReferer().getNode().getTarget2() == n ) keyReferes.add( ref );
        }
        
        return keyReferes;
    }

    /**
     * For an entity node, this copies every column.
     */
    public static List<ReferenceInfo> getNonOwnCollectionColumns( EntityNode n , List<ReferenceInfo> infos )
    {
        List<ReferenceInfo> keyReferes = new ArrayList<ReferenceInfo>();

        for( ReferenceInfo ref: infos ) {
            if( !( n instanceof ColumnRef && ref.getReferer().getNode().getTarget2() == n ) ) keyReferes.add( ref );
        }

        return keyReferes;
    }
    
    public static List<ReferenceInfo> getHashedColumns( EntityNode n , List<ReferenceInfo> infos )
    {
        List<ReferenceInfo> keyReferes = new ArrayList<ReferenceInfo>();

        for( ReferenceInfo ref: infos ) {
            if( SortedIndexes.hasAutoGenerated( ref.getReferer().getNode() ) ) keyReferes.add( ref );
        }

        return keyReferes;
    }

    public static List<ReferenceInfo> getIndexedColumns( EntityNode n , List<ReferenceInfo> infos )
    {
        List<ReferenceInfo> keyReferes = new ArrayList<ReferenceInfo>();

        for( ReferenceInfo ref: infos ) {
            if( SortedIndexes.isGeneratorValid( ref.getReferer().getNode() ) ) keyReferes.add( ref );
        }

        return keyReferes;
    }
}

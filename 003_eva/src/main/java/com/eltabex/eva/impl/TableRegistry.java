/*
 * Creates and caches one EntityTable per entity or collection node, building related tables
 * recursively on demand. getTable fills a new table's entries from the node's ordered edges, lets
 * enabled settings replace linked properties, and, for a collection node, adds a relation back to
 * each owner. getTables lists every table created so far.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ThreadSafe;

import java.util.Set;

@ThreadSafe(false)
@Obfuscate(Obfuscate.Reason.IMP)
public class TableRegistry implements TableSet
{
    private final SettingProvider settings;

    /**
     * Maps each node to its table; getTables reads the inverse map, whose keys are the tables.
     */
    protected final BijectiveHashMap<EntityNode, Table> tableMap = new BijectiveHashMap<EntityNode, Table>();

    public TableRegistry( SettingProvider settings )
    {
        if( settings == null ) throw new IllegalArgumentException( "[iSLTp1001]parameter null." );
        this.settings = settings;
    }

    @Override
    public SettingProvider getSettings()
    {
        return this.settings;
    }

    @Override
    public Table getTable( final EntityNode node )
    {
        Table table = tableMap.get(node);
        if( table == null) {
            table = new EntityTable( node );
            // registered before the edges are walked so that cyclic relations find it
            tableMap.put( node , table );

            for( Link l : node.getOrderedEdges() ) {
                PropertyLink p = (PropertyLink) l ;

                // An enabled setting on a linked property becomes the entry itself; a disabled one
                // falls through to the relation checks below.
                if( TableUtils.isLinkedProperty( p ) ) {
                    Setting setting = settings.getSetting( p );
                    if(setting.isEnabled()) {
                        table.addFilter( setting );
                        continue;
                    }
                }

                if( p.getTarget() instanceof RelationRef ) {
                    // The related table is built first, recursively; on a cycle it is the map
                    // entry that is still being filled.
                    table.addFilter( new KeyedColumn( p , TableUtils.isKeyProperty( p ) , getTable( (RelationRef) p.getTarget() ) ) );
                } else if( p.getTarget() instanceof ColumnRef ) {
                    // A collection target gets its own table but no entry here; that collection
                    // table links back to this one in the block below.
                    getTable( (EntityNode) p.getTarget() );
                }
            }


            if( node instanceof ColumnRef ) {
                for( Link l : node.getIncomingEdges() ) {
                    Node n1 = (Node) l.getSource();
                    // The key flag comes from whether the collection node needs a separate table,
                    // not from the property itself.
                    boolean isKeyProperty = TableUtils.isSeparateTable( node, settings );
                    table.addFilter( new KeyedColumn( (PropertyLink) l, isKeyProperty, getTable( (EntityNode) n1 ) ) );
                }
            }

        }
        return table;
    }

    @Override
    public Set<Table> getTables()
    {
        return tableMap.getInversion().keySet();
    }
}

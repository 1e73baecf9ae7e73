/*
 * Turns naming templates into entity, collection and column names for ORM nodes and links.
 * NameExprParser splits a template into literal text and {variable} pieces. Node templates go
 * through __getValue, which hands each variable to _getName; link templates go through __getName,
 * which hands each variable to _getValue. Both resolvers test the variable by substring in a fixed
 * order, so branch order decides which key wins. The default.* keys recurse into the configurable
 * templates held in the six instance fields. The public getName overloads take a template given
 * directly or read from the @Entity or @Column annotation.
 */
package com.eltabex.eva.orm.mapping;

import java.lang.reflect.Field;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.impl.StringUtil;
import com.eltabex.eva.orm.relation.EntityNode;
import com.eltabex.eva.orm.relation.MiddleClassLink;
import com.eltabex.eva.orm.relation.MiddleClassNode;
import com.eltabex.eva.orm.relation.ORMLink;
import com.eltabex.eva.orm.relation.ORMNode;
import com.eltabex.eva.util.ORMNodeUtil;

@Obfuscate( Obfuscate.Reason.IMP )
public class DefaultNodeLinkNaming implements NamingSetting, NodeLinkNaming{

	/**
	 * Variable texts, without braces, that make _getName and _getValue substitute the configured
	 * templates; NamingSetting exposes the same keys wrapped in braces.
	 */
	protected static final String _DEFAULT_COLLECTION_KEY = "default.collection.key";
	protected static final String _DEFAULT_COLLECTION_NAME = "default.collection.name";
	protected static final String _DEFAULT_COLUMN_KEY = "default.column.key";
	protected static final String _DEFAULT_COLUMN_NAME = "default.column.name";
	protected static final String _DEFAULT_ENTITY_KEY = "default.entity.key";
	protected static final String _DEFAULT_ENTITY_NAME = "default.entity.name";

	/**
	 * Node templates, resolved against the node being named: {simpleName} on a type whose simple
	 * name is Customer gives Customer.
	 */
	protected String defaultEntityKey = "{simpleName}";
	protected String defaultEntityName = "{fullName}";
	
	/**
	 * For a collection node whose collection source has simple name Customer and whose first
	 * incoming link has source property orders, the key template gives Customer_orders.
	 */
	protected String defaultCollectionKey = "{owner.simpleName}_{owner.property}";
	protected String defaultCollectionName = "{owner.name}_{owner.property}";
	
	/**
	 * Link templates: for a MiddleClassLink whose source property is address, {property} gives
	 * address and both ref variables give empty text, so the result is address.
	 */
	protected String defaultColumnKey = "{property}{__ref.name}{_ref.property}";
	protected String defaultColumnName = "{property}{__ref.name}{_ref.property}";

	// Carries the default @Column annotation; read reflectively by its field name below.
	@Column( nullable = true )
	private static final Object a = new Object();
	
	public static final Column DEFAULT_COLUMN_ANNO;
	static{
		// If the reflective lookup fails, class initialisation fails with IllegalStateException,
		// so the looked-up name must keep matching the annotated field.
		try {
			Field field;
			field = DefaultNodeLinkNaming.class.getDeclaredField( "a" );
			DEFAULT_COLUMN_ANNO = field.getAnnotation( Column.class );
		} catch ( SecurityException e ) {
			throw new IllegalStateException( "[mOIDg1007]" + e.getMessage(), e );
		} catch ( NoSuchFieldException e ) {
			throw new IllegalStateException( "[mOIDg1008]" + e.getMessage(), e );
		}
	}

	@Override
	public String getDefaultCollectionKey() {
		return defaultCollectionKey;
	}

	@Override
	public String getDefaultCollectionName() {
		return defaultCollectionName;
	}

	@Override
	public String getDefaultColumnKey() {
		return defaultColumnKey;
	}

	@Override
	public String getDefaultColumnName() {
		return defaultColumnName;
	}

	@Override
	public String getDefaultEntityKey() {
		return defaultEntityKey;
	}

	@Override
	public String getDefaultEntityName() {
		return defaultEntityName;
	}

	/**
	 * Each setter rejects null with IllegalArgumentException; an empty template is accepted and
	 * resolves to empty text. A template must not lead back to its own default key, directly or
	 * through another template, or resolution recurses without end.
	 */
	@Override
	public void setDefaultCollectionKey( String defaultCollectionKey ) {
		if( defaultCollectionKey == null ){
			throw new IllegalArgumentException( "[mOIDg1001]parameter null." );
		}
		this.defaultCollectionKey = defaultCollectionKey;
	}

	@Override
	public void setDefaultCollectionName( String defaultCollectionName ) {
		if( defaultCollectionName == null ){
			throw new IllegalArgumentException( "[mOIDg1002]parameter null." );
		}
		this.defaultCollectionName = defaultCollectionName;
	}

	@Override
	public void setDefaultColumnKey( String defaultColumnKey ) {
		if( defaultColumnKey == null ){
			throw new IllegalArgumentException( "[mOIDg1003]parameter null." );
		}
		this.defaultColumnKey = defaultColumnKey;
	}

	@Override
	public void setDefaultColumnName( String defaultColumnName ) {
		if( defaultColumnName == null ){
			throw new IllegalArgumentException( "[mOIDg1004]parameter null." );
		}
		this.defaultColumnName = defaultColumnName;
	}

	@Override
	public void setDefaultEntityKey( String defaultEntityKey ) {
		if( defaultEntityKey == null ){
			throw new IllegalArgumentException( "[mOIDg1005]parameter null." );
		}
		this.defaultEntityKey = defaultEntityKey;
	}

	@Override
	public void setDefaultEntityName( String defaultEntityName ) {
		if( defaultEntityName == null ){
			throw new IllegalArgumentException( "[mOIDg1006]parameter null." );
		}
		this.defaultEntityName = defaultEntityName;
	}
	
	/**
	 * Resolves one variable text against a node; the first matching branch decides and unmatched
	 * text gives empty text. Longer keys are tested before keys they contain, e.g. owner.property
	 * before property and self.fullName before fullName. Example: default.entity.key with
	 * defaultEntityKey {simpleName} re-parses that template, and simpleName becomes the node
	 * type's simple name.
	 */
	protected String _getName( String value, ORMNode node ){
		
		String wkStr;
		if( value.contains( _DEFAULT_ENTITY_KEY ) ){
			wkStr = __getValue( defaultEntityKey, node );
			return StringUtil.replace( value, _DEFAULT_ENTITY_KEY, wkStr );
		}else if( value.contains( _DEFAULT_ENTITY_NAME ) ){
			wkStr = __getValue( defaultEntityName, node );
			return StringUtil.replace( value, _DEFAULT_ENTITY_NAME, wkStr );
		}else if( value.contains( _DEFAULT_COLLECTION_KEY ) ){
			wkStr = __getValue( defaultCollectionKey, node );
			return StringUtil.replace( value, _DEFAULT_COLLECTION_KEY, wkStr );
		}else if( value.contains( _DEFAULT_COLLECTION_NAME ) ){
			wkStr = __getValue( defaultCollectionName, node );
			return StringUtil.replace( value, _DEFAULT_COLLECTION_NAME, wkStr );
		
		} else if( value.contains( "owner.name" ) ){
			if( node instanceof EntityNode ) return "";
			if( !( node instanceof MiddleClassNode ) ) return "";
			MiddleClassNode collection;
			collection = ORMNodeUtil.getCollectionSource( node );
			// The source's @Entity name is itself a template, expanded against the source node
			// rather than the original node.
			Entity annotation = collection.getAnnotation( Entity.class );
			if( annotation == null ){
				if( annotation == null ){
					throw new IllegalArgumentException( "[mOIDg1012]There is no 'Entity' annotation." );
				}
			}
			wkStr = __getValue( annotation.name(), collection );
			return StringUtil.replace( value, "owner.name", wkStr );
		} else if( value.contains( "owner.fullName" ) ){
			if( node instanceof EntityNode ) return "";
			if( !( node instanceof MiddleClassNode ) ) return "";
			MiddleClassNode collection = ORMNodeUtil.getCollectionSource( node );
			// Rewrites to the self. form and recurses on the source node, so the source's own type
			// supplies the class name.
			wkStr = StringUtil.replace( value, "owner.fullName", "self.fullName" );
			return _getName( wkStr, collection );
		} else if( value.contains( "owner.simpleName" ) ){
			if( node instanceof EntityNode ) return "";
			if( !( node instanceof MiddleClassNode ) ) return "";
			MiddleClassNode collection = ORMNodeUtil.getCollectionSource( node );
			wkStr = StringUtil.replace( value, "owner.simpleName", "self.simpleName" );
			return _getName( wkStr, collection );
		} else if( value.contains( "owner.property" ) ){
			if( node instanceof EntityNode ) return "";
			// The property comes from the node's first incoming link, and _getValue gives empty
			// text unless that link is a MiddleClassLink.
			wkStr = StringUtil.replace( value, "owner.property", "property" );
			return _getValue( wkStr, node.getIncomingLinks().get( 0 ) );
		} else if( value.contains( "property" )	){
			if( node instanceof EntityNode ) return "";
			return _getValue( value, node.getIncomingLinks().get( 0 ) );
			
		} else if( value.contains( "self.fullName" ) ){
			return StringUtil.replace( value, "self.fullName", node.getType().getName() );
		} else if( value.contains( "self.simpleName" ) ){
			return StringUtil.replace( value, "self.simpleName", node.getType().getSimpleName() );
		} else if( value.contains( "fullName" ) ){
			return StringUtil.replace( value, "fullName", node.getType().getName() );
		} else if( value.contains( "simpleName" ) ){
			return StringUtil.replace( value, "simpleName", node.getType().getSimpleName() );
		} else {
			return "";
		}
		
	}
	
	/**
	 * Expands a whole template for a node: literal pieces are copied, and each {variable} is
	 * resolved by _getName and appended in order.
	 */
	protected String __getValue( String value, final ORMNode node ){
		final StringBuilder buf = new StringBuilder();
		NameExprParser.parse( value, new NameExprListener() {
			
			@Override
			public void onVariable( String text ) {
				buf.append( _getName( text, node ) );
			}
			
			@Override
			public void onText( String text ) {
				buf.append( text );
			}
		});
		return buf.toString();
	}
	
	@Override
	public String getName( String value, ORMNode node ) {
		return __getValue( value, node );
	}
	
	@Override
	public String getName( ORMNode node ) {
		if( ( node instanceof MiddleClassNode ) == false ){
			throw new IllegalArgumentException( "[mOIDg1009]Node " + node.getClass().getSimpleName() + " cannot be processed." );
		}
		Entity annotation = node.getAnnotation( Entity.class );
		if( annotation == null ){
			throw new IllegalArgumentException( "[mOIDg1010]Type " + node.getType() + " is not a Entity or Collection." );
		}
		return getName( annotation.name(), node );
	}
	
	/**
	 * Resolves one variable text against a link. Variables containing owned. or ref. forms always
	 * give empty text. Checks are case-sensitive, so name does not match fullName or simpleName;
	 * those reach _getName on the link's source.
	 */
	protected String _getValue( String value, ORMLink link ){
		
		String wkStr;

		if( value.contains( _DEFAULT_COLUMN_KEY ) ){
			wkStr = __getName( defaultColumnKey, link );
			return StringUtil.replace( value, _DEFAULT_COLUMN_KEY, wkStr );
		} else if( value.contains( _DEFAULT_COLUMN_NAME ) ){
			wkStr = __getName( defaultColumnName, link );
			return StringUtil.replace( value, _DEFAULT_COLUMN_NAME, wkStr );
		} else if( value.contains( "owned.property" ) || value.contains( "ref.property" ) ){
			return "";
		} else if( value.contains( "owned.name" ) || value.contains( "ref.name" ) ){
			return "";
		} else if( value.contains( "owned.fullName" ) || value.contains( "ref.fullName" ) ){
			return "";
		} else if( value.contains( "owned.simpleName" ) || value.contains( "ref.simpleName" ) ){
			return "";
		} else if( value.contains( "self.fullName" ) ){
			return  _getName( value, link.getSource() );
		} else if( value.contains( "self.simpleName" ) ){
			return _getName( value, link.getSource() );
		} else if( value.contains( "self.name" ) ){
			// The name comes from the link source's @Entity name, expanded as a node template;
			// sources that are not MiddleClassNode, or are EntityNode, give empty text.
			ORMNode node = link.getSource();
			if( ! ( node instanceof MiddleClassNode ) ) return "";
			if( node instanceof EntityNode ) return "";
			Entity annotation = node.getAnnotation( Entity.class );
			if( annotation == null ){
				if( annotation == null ){
					throw new IllegalArgumentException( "[mOIDg1013]There is no 'Entity' annotation." );
				}
			}
			wkStr = __getValue( annotation.name(), node );
			return StringUtil.replace( value, "self.name", wkStr );
		} else if( value.contains( "self.property" ) ){
			if( ! ( link instanceof MiddleClassLink ) ) return "";
			MiddleClassLink mcLink = (MiddleClassLink) link;
			return StringUtil.replace( value, "self.property", mcLink.getSourceProperty().getName() );
		} else if( value.contains( "property" ) ){
			if( ! ( link instanceof MiddleClassLink ) ) return "";
			MiddleClassLink mcLink = (MiddleClassLink) link;
			return StringUtil.replace( value, "property", mcLink.getSourceProperty().getName() );
		} else if( value.contains( "name" ) ){
			ORMNode node = link.getSource();
			if( ! ( node instanceof MiddleClassNode ) ) return "";
			if( node instanceof EntityNode ) return "";
			Entity annotation = node.getAnnotation( Entity.class );
			if( annotation == null ){
				throw new IllegalArgumentException( "[mOIDg1013]There is no 'Entity' annotation." );
			}
			wkStr = __getValue( annotation.name(), node );
			return StringUtil.replace( value, "name", wkStr );
		} else if( value.contains( "fullName" ) ){
			return _getName( value, link.getSource() );
		} else if( value.contains( "simpleName" ) ){
			return _getName( value, link.getSource() );
		} else {
			return "";
		}
	}
	
	/**
	 * Link counterpart of __getValue: literal pieces are copied and each variable is resolved by
	 * _getValue against the same link.
	 */
	protected String __getName( String value, final ORMLink link ){
		final StringBuilder buf = new StringBuilder();
		NameExprParser.parse( value, new NameExprListener() {
			
			@Override
			public void onVariable( String text ) {
				buf.append( _getValue( text, link ) );
			}
			
			@Override
			public void onText( String text ) {
				buf.append( text );
			}
		});
		return buf.toString();
	}
	
	@Override
	public String getName( ORMLink link ) {
		if( ( link instanceof MiddleClassLink ) == false ){
			throw new IllegalArgumentException( "[mOIDg1011]Link " + link.getClass().getSimpleName() + " cannot be processed." );
		}
		Column column = ( (MiddleClassLink) link ).getSourceProperty().getAnnotations().get( Column.class );
		if( column == null ){
			column = DEFAULT_COLUMN_ANNO;
		}
		return getName( column.name(), link );
	}
	
	@Override
	public String getName( String value, final ORMLink link ) {
		return __getName( value, link );
	}

}

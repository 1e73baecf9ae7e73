/*
 * Turns brace templates into table and column names by expanding each variable against the entity
 * graph. A name starts from a template: a NamingResolver override, or else the name in the @Entity
 * or @Column annotation; getName(Table) and getName(ReferenceInfo) fetch that template and pass it
 * to the template-taking overloads. Expansion is mutually recursive: __getValue parses a template
 * and sends each variable to the matching _getValue overload. That overload may replace the
 * variable with another template, move from a node to its first incoming link or from a link to
 * its target, and parse again. Unknown or inapplicable variables expand to "".
 */
package com.eltabex.eva.table.naming;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.impl.EntityNode;
import com.eltabex.eva.impl.KeyedEndpointRef;
import com.eltabex.eva.impl.Link;
import com.eltabex.eva.impl.NamingResolver;
import com.eltabex.eva.impl.Node;
import com.eltabex.eva.impl.PropertyChecks;
import com.eltabex.eva.impl.PropertyLink;
import com.eltabex.eva.impl.ReferenceInfo;
import com.eltabex.eva.impl.RelationRef;
import com.eltabex.eva.impl.StringUtil;
import com.eltabex.eva.impl.Table;
import com.eltabex.eva.impl.TableSet;
import com.eltabex.eva.impl.TemplateParser;
import com.eltabex.eva.impl.TemplateVisitor;
import com.eltabex.eva.orm.mapping.NamingSetting;

/**
 * This provides {@link TableColumnNaming} contract implementation object using default naming rules.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public class DefaultTableColumnNaming implements NamingSetting ,TableColumnNaming {

	/**
	 * A variable with one of these names expands to the matching configurable default template
	 * below, which is then expanded in turn.
	 */
	protected static final String _DEFAULT_COLLECTION_KEY = "default.collection.key";
	protected static final String _DEFAULT_COLLECTION_NAME = "default.collection.name";
	protected static final String _DEFAULT_COLUMN_KEY = "default.column.key";
	protected static final String _DEFAULT_COLUMN_NAME = "default.column.name";
	protected static final String _DEFAULT_ENTITY_KEY = "default.entity.key";
	protected static final String _DEFAULT_ENTITY_NAME = "default.entity.name";

	/**
	 *	<table class ="overview">
	 *		<tr>
	 * 			<th>Variable</th>
	 * 			<th>Description</th>
	 *		</tr>
	 *		<tr>
	 * 			<td>self.fullName</td>
	 * 			<td>{@linkplain Entity Entity}'s FQN.</td>
	 *		</tr>
	 *		<tr>
	 * 			<td>self.simpleName</td>
	 * 			<td>{@linkplain Entity Entity}'s simple name.</td>
	 *		</tr>
	 *		<tr>
	 * 			<td>owner.fullName</td>
	 * 			<td>Owner's {@linkplain Entity Entity}'s FQN.</td>
	 *		</tr>
	 *		<tr>
	 * 			<td>owner.simpleName</td>
	 * 			<td>Owner's {@linkplain Entity Entity}'s simple name.</td>
	 *		</tr>
	 *		<tr>
	 * 			<td>name</td>
	 * 			<td>{@linkplain Entity Entity}'s table name.</td>
	 *		</tr>
	 *		<tr>
	 * 			<td>owner.name</td>
	 * 			<td>Owner's table name.</td>
	 *		</tr>
	 *	</table>
	 */
	protected String defaultEntityKey = "{simpleName}";
	/**
	 * A default must not refer to its own default variable, or expanding it would recurse without
	 * end. Expanding "{fullName}" against a node of type a.b.Foo reaches the fullName branch of
	 * the Node overload and gives "a.b.Foo".
	 */
	protected String defaultEntityName = "{fullName}";
	protected String defaultCollectionKey = "{owner.simpleName}_{owner.property}";
	protected String defaultCollectionName = "{owner.name}_{owner.property}";
	protected String defaultColumnKey = "{path}";
	protected String defaultColumnName = "{path}";
	
	/**
	 * Used only to find the table of an owner or target entity when a name variable needs that
	 * entity's table name.
	 */
	private final TableSet tableManager;
	
	@Column(nullable = true)
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	private static final Object FOO = new Object();
	public static final Column DEFAULT_COLUMN_ANNO;
	static{
		try{
			// Reflection on this class's own field; any failure becomes an IllegalStateException,
			// which stops class initialization.
			DEFAULT_COLUMN_ANNO = DefaultTableColumnNaming.class.getDeclaredField("FOO").getAnnotation(Column.class);
		}catch(SecurityException e ){
			throw new IllegalStateException("[nSLDg1007]"+e.getMessage(), e);
		}catch( NoSuchFieldException e){
			throw new IllegalStateException("[nSLDg1008]"+e.getMessage(), e);
		}
	}
	
	@Override
	public String getDefaultCollectionKey() {
		return this.defaultCollectionKey;
	}

	@Override
	public String getDefaultCollectionName() {
		return this.defaultCollectionName;
	}

	@Override
	public String getDefaultColumnKey() {
		return this.defaultColumnKey;
	}

	@Override
	public String getDefaultColumnName() {
		return this.defaultColumnName;
	}

	@Override
	public String getDefaultEntityKey() {
		return this.defaultEntityKey;
	}

	@Override
	public String getDefaultEntityName() {
		return this.defaultEntityName;
	}

	@Override
	public void setDefaultCollectionKey(String defaultCollectionKey) {
		// Each setter rejects null, so every template field stays non-null for the contains and
		// parse calls made during expansion.
		if (defaultCollectionKey == null) {
			throw new IllegalArgumentException("[nSLDg1001]parameter null.");
		}
		this.defaultCollectionKey = defaultCollectionKey;
	}

	@Override
	public void setDefaultCollectionName(String defaultCollectionName) {
		if (defaultCollectionName == null) {
			throw new IllegalArgumentException("[nSLDg1002]parameter null.");
		}
		this.defaultCollectionName = defaultCollectionName;
	}

	@Override
	public void setDefaultColumnKey(String defaultColumnKey) {
		if (defaultColumnKey == null) {
			throw new IllegalArgumentException("[nSLDg1003]parameter null.");
		}
		this.defaultColumnKey = defaultColumnKey;
	}

	@Override
	public void setDefaultColumnName(String defaultColumnName) {
		if (defaultColumnName == null) {
			throw new IllegalArgumentException("[nSLDg1004]parameter null.");
		}
		this.defaultColumnName = defaultColumnName;
	}

	@Override
	public void setDefaultEntityKey(String defaultEntityKey) {
		if (defaultEntityKey == null) {
			throw new IllegalArgumentException("[nSLDg1005]parameter null.");
		}
		this.defaultEntityKey = defaultEntityKey;
	}

	@Override
	public void setDefaultEntityName(String defaultEntityName) {
		if (defaultEntityName == null) {
			throw new IllegalArgumentException("[nSLDg1006]parameter null.");
		}
		this.defaultEntityName = defaultEntityName;
	}
	
	public DefaultTableColumnNaming(TableSet manager){
		this.tableManager = manager;
	}
	
	protected static String _getName(Table table){
		String s = NamingResolver.tableName(table);
		if(s == null){
			s = table.node().getAnnotation(Entity.class).name();
		}
		return s;
	}

	protected String _getName(EntityNode node){
		return _getName(this.tableManager.getTable(node));
	}

	protected String _getValue(String expr,final Node node){
		// Checks run in a fixed order and the first substring hit wins, so a variable naming a
		// default template is handled before any shorter variable it contains.
		if(expr.contains(_DEFAULT_ENTITY_KEY)){
			return StringUtil.replace(expr, _DEFAULT_ENTITY_KEY, __getValue(this.defaultEntityKey,node));
		}
		else if(expr.contains(_DEFAULT_ENTITY_NAME)){
			return StringUtil.replace(expr, _DEFAULT_ENTITY_NAME, __getValue(this.defaultEntityName,node));
		}
		else if(expr.contains(_DEFAULT_COLLECTION_KEY)){
			return StringUtil.replace(expr, _DEFAULT_COLLECTION_KEY, __getValue(this.defaultCollectionKey,node));
		}
		else if(expr.contains(_DEFAULT_COLLECTION_NAME)){
			return StringUtil.replace(expr, _DEFAULT_COLLECTION_NAME, __getValue(this.defaultCollectionName,node));
		}

		else if (expr.contains("owner.name")){
			if (node instanceof RelationRef){
				return "";
			}
			if (!(node instanceof EntityNode)){
				return "";
			}
			EntityNode owner = PropertyChecks.getFirstKeyTarget(node);
			return StringUtil.replace(expr, "owner.name",__getValue(_getName(owner),owner));
		}
		else if(expr.contains("owner.fullName")){
			if (node instanceof RelationRef){
				return "";
			}
			if (!(node instanceof EntityNode)){
				return "";
			}
			EntityNode owner = PropertyChecks.getFirstKeyTarget(node);
			// Renaming to self.fullName and recursing on the owner reuses the self branches, so
			// "owner.fullName" yields the owner class's full name.
			expr = StringUtil.replace(expr, "owner.fullName", "self.fullName");
			return _getValue(expr,owner);
		}
		else if(expr.contains("owner.simpleName")){
			if (node instanceof RelationRef){
				return "";
			}
			if (!(node instanceof EntityNode)){
				return "";
			}
			EntityNode owner = PropertyChecks.getFirstKeyTarget(node);
			expr = StringUtil.replace(expr, "owner.simpleName", "self.simpleName");
			return _getValue(expr,owner);
		}
		else if(expr.contains("owner.property")){
			if (node instanceof RelationRef){
				return "";
			}
			// owner.property becomes property and is answered by the Link overload, where it
			// becomes the link's property name when the link is a PropertyLink.
			expr = StringUtil.replace(expr, "owner.property", "property");
			// Property variables are resolved through the node's first incoming link, so the node
			// must have at least one.
			return _getValue(expr,node.getIncomingEdges().get(0));
		}
		else if(expr.contains("property")){
			if (node instanceof RelationRef){
				return "";
			}
			return _getValue(expr,node.getIncomingEdges().get(0));
		}
		
		else if(expr.contains("self.fullName"))
			return StringUtil.replace(expr, "self.fullName",node.getType().getName());
		else if(expr.contains("self.simpleName"))
			return StringUtil.replace(expr, "self.simpleName",node.getType().getSimpleName());
		else if(expr.contains("fullName"))
			return StringUtil.replace(expr, "fullName",node.getType().getName());
		else if(expr.contains("simpleName"))
			return StringUtil.replace(expr, "simpleName",node.getType().getSimpleName());
		// Reached when no known variable occurs in expr, so an unknown variable expands to an
		// empty string instead of failing.
		return "";
	}
	
	/**
	 * With the default collection name, "{owner.name}_{owner.property}" gives the owner's table
	 * name, then "_", then the property name taken from the node's first incoming link.
	 */
	protected String __getValue(String expr,final Node node){
		// Literal text is copied as is and each variable is resolved against the same node, so one
		// template can mix several variables with separators.
		final StringBuilder buf =new StringBuilder();
		TemplateParser.parse(expr,new TemplateVisitor() {
			@Override
			public void onText(String text){buf.append(text);}
			@Override
			public void onVariable(String var){buf.append(_getValue(var,node));}
		});
		return buf.toString();
	}
	
	protected String _getValue(String expr,final Link link){
		// Default column templates expand here as well. owned. and ref. variables give "" because
		// they need a column and are answered only in getName(String, ReferenceInfo).
		if(expr.contains(_DEFAULT_COLUMN_KEY)){
			return StringUtil.replace(expr, _DEFAULT_COLUMN_KEY, __getValue(this.defaultColumnKey,link));
		}
		else if(expr.contains(_DEFAULT_COLUMN_NAME)){
			return StringUtil.replace(expr, _DEFAULT_COLUMN_NAME, __getValue(this.defaultColumnName,link));
		}

		else if(expr.contains("owned.property") || expr.contains("ref.property")){
			return "";
		}
		else if(expr.contains("owned.name") ||expr.contains("ref.name")){
			return "";
		}
		else if(expr.contains("owned.fullName") || expr.contains("ref.fullName")){
			return "";
		}
		else if(expr.contains("owned.simpleName") || expr.contains("ref.simpleName")){
			return "";
		}

		else if(expr.contains("self.fullName")){
			// Self type names come from the link's target node and are expanded by the Node
			// overload.
			return _getValue(expr,(Node)link.getTarget());
		}else if(expr.contains("self.simpleName")){
			return _getValue(expr,(Node)link.getTarget());
		}

		else if(expr.contains("self.name")){
			// Both self.name and the bare name below give the target entity's table name, expanded
			// against the target; the result is "" when the target is a RelationRef or is not an
			// EntityNode.
			Node ref = (Node)link.getTarget();
			if ((ref instanceof RelationRef) || !(ref instanceof EntityNode)){
				return "";
			}else{
				return StringUtil.replace(expr, "self.name",__getValue(_getName((EntityNode)ref),ref));
			}
		}
		else if(expr.contains("self.property")){
			// Only a PropertyLink has a property: for one whose property is named items,
			// "self.property" becomes "items", and any other link gives "".
			if (!(link instanceof PropertyLink))
				return "";
			return StringUtil.replace(expr, "self.property",((PropertyLink)link).getProperty().getName());
		}
		else if(expr.contains("property")){
			if (!(link instanceof PropertyLink))
				return "";
			return StringUtil.replace(expr, "property",((PropertyLink)link).getProperty().getName());
		}
		else if(expr.contains("name")){
			Node ref = (Node)link.getTarget();
			if ((ref instanceof RelationRef) || !(ref instanceof EntityNode)){
				return "";
			}else{
				return StringUtil.replace(expr, "name",__getValue(_getName((EntityNode)ref),ref));
			}
		}
		else if(expr.contains("fullName"))
			return _getValue(expr,(Node)link.getTarget());
		else if(expr.contains("simpleName"))
			return _getValue(expr,(Node)link.getTarget());
		return "";
	}
	
	protected String __getValue(String expr,final Link link){
		final StringBuilder buf =new StringBuilder();
		TemplateParser.parse(expr,new TemplateVisitor() {
			@Override
			public void onText(String text){buf.append(text);}
			@Override
			public void onVariable(String var){buf.append(_getValue(var,link));}
		});
		return buf.toString();
	}

	@Override
	public String getName(String expr,Table table){
		// Expands the template against the table's entity node, with no table-name lookup of its
		// own.
		return __getValue(expr,table.node());
	}
	
	@Override
	public String getName(Table table){
		// The entity's name template, from NamingResolver or @Entity, is expanded against this
		// same table.
		EntityNode node = table.node();
		if (node instanceof EntityNode){
			return getName(_getName(node),table);
		}else{
			throw new IllegalArgumentException("[nSLDg1009]Node "+node.getClass().getSimpleName()+" cannot be prcessed.");
		}
	}

	@Override
	public String getName(String expr,final ReferenceInfo column){
		// Column templates support more variables than the Link overload: path gives the column
		// label and overallIndex its level, while owned. and ref. variables reach through the
		// referer, the referred key and the source. With the default column name "{path}", the
		// variable default.column.name is replaced by "{path}", expanded again by this method, and
		// yields the label.
		final StringBuilder buf =new StringBuilder();
		TemplateParser.parse(expr,new TemplateVisitor() {
			@Override
			public void onText(String text){
				buf.append(text);
			}
			@Override
			public void onVariable(String var){

				if(var.contains(_DEFAULT_COLUMN_KEY)){
					String name = DefaultTableColumnNaming.this.getName(StringUtil.replace(var, _DEFAULT_COLUMN_KEY, DefaultTableColumnNaming.this.defaultColumnKey), column);
					buf.append(name);
					return;
				}
				else if(var.contains(_DEFAULT_COLUMN_NAME)){
					String name = DefaultTableColumnNaming.this.getName(StringUtil.replace(var, _DEFAULT_COLUMN_NAME, DefaultTableColumnNaming.this.defaultColumnName), column);
					buf.append(name);
					return;
				}
				else if(var.contains("path")){
					buf.append(column.getLabel());return;
				}
				else if(var.contains("overallIndex")){
					buf.append(column.getLevel());return;
				}

				else if(var.contains("owned.property")){
					// The owned. and ref. forms behave alike, and each appends nothing unless the
					// referer is a KeyedEndpointRef.
					if (!(column.getReferer() instanceof KeyedEndpointRef))
						return;
					// Rewritten to self.property and resolved against the node of the referred
					// key, giving that property's name.
					String s = _getValue(StringUtil.replace(var, "owned.property", "self.property"),column.getReferedKeyRef().getNode());
					buf.append(s);
					return;
				}
				else if(var.contains("ref.property")){
					if (!(column.getReferer() instanceof KeyedEndpointRef))
						return;
					String s = _getValue(StringUtil.replace(var, "ref.property", "self.property"),column.getReferedKeyRef().getNode());
					buf.append(s);
					return;
				}
				
				else if(var.contains("owned.name")){
					if (!(column.getReferer() instanceof KeyedEndpointRef))
						return;
					// Name and type variables are read from the column's source entity; the name
					// form expands that entity's table-name template against it.
					EntityNode entity =column.getSource().node();
					String s = StringUtil.replace(var, "owned.name",__getValue(_getName(entity),entity));
					buf.append(s);
					return;
				}
				else if(var.contains("ref.name")){
					if (!(column.getReferer() instanceof KeyedEndpointRef))
						return;
					EntityNode entity =column.getSource().node();
					String s = StringUtil.replace(var, "ref.name",__getValue(_getName(entity),entity));
					buf.append(s);
					return;
				}
				
				else if(var.contains("owned.fullName")){
					if (!(column.getReferer() instanceof KeyedEndpointRef))
						return;
					EntityNode entity =column.getSource().node();
					String s = _getValue(StringUtil.replace(var, "owned.fullName", "self.fullName"),entity);
					buf.append(s);
					return;
				}
				else if(var.contains("ref.fullName")){
					if (!(column.getReferer() instanceof KeyedEndpointRef))
						return;
					EntityNode entity =column.getSource().node();
					String s = _getValue(StringUtil.replace(var, "ref.fullName", "self.fullName"),entity);
					buf.append(s);
					return;
				}
				
				else if(var.contains("owned.simpleName")){
					if (!(column.getReferer() instanceof KeyedEndpointRef))
						return;
					EntityNode entity =column.getSource().node();
					String s = _getValue(StringUtil.replace(var, "owned.simpleName", "self.simpleName"),entity);
					buf.append(s);
					return;
				}
				else if(var.contains("ref.simpleName")){
					if (!(column.getReferer() instanceof KeyedEndpointRef))
						return;
					EntityNode entity =column.getSource().node();
					String s = _getValue(StringUtil.replace(var, "ref.simpleName", "self.simpleName"),entity);
					buf.append(s);
					return;
				}

				// Any other variable is resolved against the referer's node through the matching
				// _getValue overload.
				String s = _getValue(var,column.getReferer().getNode());
				buf.append(s);
			}
		});
		return buf.toString();
	}
	
	protected String _getName(ReferenceInfo column){
		// A NamingResolver override wins; otherwise the @Column name on the referer's property is
		// used, and failing that the name from the shared default annotation. The result is a
		// template that getName(ReferenceInfo) expands.
		String s = NamingResolver.columnName(column);
		if(s != null){
			return s;
		}
		Column column1 = column.getReferer().getNode().getProperty().getAnnotations().get(Column.class);
		if(column1 == null){
			column1 = DEFAULT_COLUMN_ANNO;
		}
		return column1.name();
	}

	@Override
	public String getName(ReferenceInfo column){
		return getName(_getName(column),column);
	}
}

/*
 * Builds table and column names by expanding name expressions: NameExprParser splits an expression
 * into literal text, copied as is, and variables, each resolved by one of the _getValue overloads
 * against an ORM node, an ORM link or a column. Each resolver runs substring tests in a fixed
 * order and the first hit wins, so longer keys such as owner.property must be tested before
 * property, and an unmatched variable yields an empty string. The default.* variables re-expand
 * one of six configurable default expressions. The single-argument getName overloads first find
 * the expression (NamingUtil, then the Entity or Column annotation) and then expand it.
 */
package com.eltabex.eva.table.naming;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.impl.NamingUtil;
import com.eltabex.eva.impl.StringUtil;
import com.eltabex.eva.orm.mapping.NameExprListener;
import com.eltabex.eva.orm.mapping.NameExprParser;
import com.eltabex.eva.orm.mapping.NamingSetting;
import com.eltabex.eva.orm.relation.EntityNode;
import com.eltabex.eva.orm.relation.MiddleClassLink;
import com.eltabex.eva.orm.relation.MiddleClassNode;
import com.eltabex.eva.orm.relation.ORMLink;
import com.eltabex.eva.orm.relation.ORMNode;
import com.eltabex.eva.table.ColumnRef;
import com.eltabex.eva.table.ForeignKey;
import com.eltabex.eva.table.Table;
import com.eltabex.eva.table.TableManager;
import com.eltabex.eva.util.ORMNodeUtil;

/**
 * The default expressions are read on every expansion, so a setter call changes later names but
 * not names already produced.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public class DefaultTableColumnNaming implements NamingSetting, TableColumnNaming {
	/**
	 * Variable keys standing for the default expressions below, e.g. {default.entity.key} expands
	 * defaultEntityKey, which under the initial setting yields the node type's simple name.
	 */
	protected static final String _DEFAULT_COLLECTION_KEY = "default.collection.key";
	protected static final String _DEFAULT_COLLECTION_NAME = "default.collection.name";
	protected static final String _DEFAULT_COLUMN_KEY = "default.column.key";
	protected static final String _DEFAULT_COLUMN_NAME = "default.column.name";
	protected static final String _DEFAULT_ENTITY_KEY = "default.entity.key";
	protected static final String _DEFAULT_ENTITY_NAME = "default.entity.name";

	/**
	 * Initial expressions: entities by type name, collection tables by the owner variables joined
	 * with the property, columns by property path.
	 */
	protected String defaultEntityKey = "{simpleName}";
	protected String defaultEntityName = "{fullName}";
	protected String defaultCollectionKey = "{owner.simpleName}_{owner.property}";
	protected String defaultCollectionName = "{owner.name}_{owner.property}";

	protected String defaultColumnKey = "{path}";
	protected String defaultColumnName = "{path}";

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
	 * Each setter rejects null with IllegalArgumentException and keeps the previous expression.
	 */
	@Override
	public void setDefaultCollectionKey(final String defaultCollectionKey) {
		if(defaultCollectionKey == null) {
			throw new IllegalArgumentException("[nSLDg1001]parameter null.");
		}
		this.defaultCollectionKey = defaultCollectionKey;
	}

	@Override
	public void setDefaultCollectionName(final String defaultCollectionName) {
		if(defaultCollectionName == null) {
			throw new IllegalArgumentException("[nSLDg1002]parameter null.");
		}
		this.defaultCollectionName = defaultCollectionName;
	}

	@Override
	public void setDefaultColumnKey(final String defaultColumnKey) {
		if(defaultColumnKey == null) {
			throw new IllegalArgumentException("[nSLDg1003]parameter null.");
		}
		this.defaultColumnKey = defaultColumnKey;
	}

	@Override
	public void setDefaultColumnName(final String defaultColumnName) {
		if(defaultColumnName == null) {
			throw new IllegalArgumentException("[nSLDg1004]parameter null.");
		}
		this.defaultColumnName = defaultColumnName;
	}

	@Override
	public void setDefaultEntityKey(final String defaultEntityKey) {
		if(defaultEntityKey == null) {
			throw new IllegalArgumentException("[nSLDg1005]parameter null.");
		}
		this.defaultEntityKey = defaultEntityKey;
	}

	@Override
	public void setDefaultEntityName(final String defaultEntityName) {
		if(defaultEntityName == null) {
			throw new IllegalArgumentException("[nSLDg1006]parameter null.");
		}
		this.defaultEntityName = defaultEntityName;
	}

	/**
	 * Used only to look up the Table of a MiddleClassNode so its name expression can be found.
	 */
	private final TableManager tableManager;

	public DefaultTableColumnNaming(final TableManager tableManager) {
		this.tableManager=tableManager;
	}

	/**
	 * Returns a table's name expression, not a final name: a non-null NamingUtil result wins,
	 * otherwise the name of the Entity annotation on the table's node.
	 */
	protected static String _getName(final Table table) {
		final String name;
		if((name = NamingUtil.tableName(table)) != null) {
			return name;
		}
		return table.node().getAnnotation(Entity.class).name();
	}

	protected String _getName(final MiddleClassNode node) {
		return _getName(tableManager.getTable(node));
	}

	/**
	 * Resolves one variable against a node. Entity nodes yield an empty string for every owner.*
	 * and property key, and owner.name, owner.fullName and owner.simpleName also yield empty for
	 * any node that is not a MiddleClassNode.
	 */
	protected String _getValue(final String template, final ORMNode node) {
		if(template.contains(_DEFAULT_ENTITY_KEY)) {
			return StringUtil.replace(template, _DEFAULT_ENTITY_KEY, __getValue(defaultEntityKey, node));
		}
		if(template.contains(_DEFAULT_ENTITY_NAME)) {
			return StringUtil.replace(template, _DEFAULT_ENTITY_NAME, __getValue(defaultEntityName, node));
		}
		if(template.contains(_DEFAULT_COLLECTION_KEY)) {
			return StringUtil.replace(template, _DEFAULT_COLLECTION_KEY, __getValue(defaultCollectionKey, node));
		}
		if(template.contains(_DEFAULT_COLLECTION_NAME)) {
			return StringUtil.replace(template, _DEFAULT_COLLECTION_NAME, __getValue(defaultCollectionName, node));
		}
		// The collection source's own table-name expression is expanded against that source and
		// substituted here.
		if(template.contains("owner.name")) {
			if(node instanceof EntityNode) {
				return "";
			}
			if(node instanceof MiddleClassNode==false) {
				return "";
			}
			final MiddleClassNode collectionSource = ORMNodeUtil.getCollectionSource(node);
			return StringUtil.replace(template, "owner.name", __getValue(_getName(collectionSource), collectionSource));
		}
		if(template.contains("owner.fullName")) {
			if(node instanceof EntityNode) {
				return "";
			}
			if(node instanceof MiddleClassNode==false) {
				return "";
			}
			final MiddleClassNode collectionSource = ORMNodeUtil.getCollectionSource(node);
			// Rewriting to self.fullName sends the recursive call on the source to the
			// self.fullName branch instead of back into the owner branches.
			return _getValue(StringUtil.replace(template, "owner.fullName", "self.fullName"), collectionSource);
		}
		if(template.contains("owner.simpleName")) {
			if(node instanceof EntityNode) {
				return "";
			}
			if(node instanceof MiddleClassNode==false) {
				return "";
			}
			final MiddleClassNode collectionSource = ORMNodeUtil.getCollectionSource(node);
			return _getValue(StringUtil.replace(template, "owner.simpleName", "self.simpleName"), collectionSource);
		}
		if(template.contains("owner.property")) {
			if(node instanceof EntityNode) {
				return "";
			}
			// Resolved on the first incoming link, where a MiddleClassLink gives its source
			// property name; e.g. {owner.simpleName}_{owner.property} yields Order_items when the
			// collection source's type is Order and that property is items.
			return _getValue(StringUtil.replace(template, "owner.property", "property"), (ORMLink)node.getIncomingLinks().get(0));
		}
		if(template.contains("property")) {
			if(node instanceof EntityNode) {
				return "";
			}
			return _getValue(template, (ORMLink)node.getIncomingLinks().get(0));
		}
		// self.* must be tested before the bare fullName and simpleName keys, which are substrings
		// of them; getName gives the qualified type name, getSimpleName the short one.
		if(template.contains("self.fullName")) {
			return StringUtil.replace(template, "self.fullName", node.getType().getName());
		}
		if(template.contains("self.simpleName")) {
			return StringUtil.replace(template, "self.simpleName", node.getType().getSimpleName());
		}
		if(template.contains("fullName")) {
			return StringUtil.replace(template, "fullName", node.getType().getName());
		}
		if(template.contains("simpleName")) {
			return StringUtil.replace(template, "simpleName", node.getType().getSimpleName());
		}
		return "";
	}

	/**
	 * Expands a whole expression against a node; this and _getValue recurse into each other when a
	 * variable names a default expression.
	 */
	protected String __getValue(final String template, final ORMNode node) {
		final StringBuilder buf = new StringBuilder();
		NameExprParser.parse(template, new NameExprListener() {
			@Override
			public void onText(final String text) {
				buf.append(text);
			}

			@Override
			public void onVariable(final String variable) {
				buf.append(_getValue(variable, node));
			}
		});
		return buf.toString();
	}

	/**
	 * Resolves one variable against a link. owned.* and ref.* yield nothing here because
	 * getName(String, ColumnRef) handles them before falling back to this method; type-name keys
	 * are delegated unchanged to the node overload on the link's source.
	 */
	protected String _getValue(final String template, final ORMLink link) {
		if(template.contains(_DEFAULT_COLUMN_KEY)) {
			return StringUtil.replace(template, _DEFAULT_COLUMN_KEY, __getValue(defaultColumnKey, link));
		}
		if(template.contains(_DEFAULT_COLUMN_NAME)) {
			return StringUtil.replace(template, _DEFAULT_COLUMN_NAME, __getValue(defaultColumnName, link));
		}
		if(template.contains("owned.property")) {
			return "";
		}
		if(template.contains("ref.property")) {
			return "";
		}

		if(template.contains("owned.name")) {
			return "";
		}
		if(template.contains("ref.name")) {
			return "";
		}

		if(template.contains("owned.fullName")) {
			return "";
		}
		if(template.contains("ref.fullName")) {
			return "";
		}

		if(template.contains("owned.simpleName")) {
			return "";
		}
		if(template.contains("ref.simpleName")) {
			return "";
		}

		if(template.contains("self.fullName")) {
			return _getValue(template, link.getSource());
		}
		if(template.contains("self.simpleName")) {
			return _getValue(template, link.getSource());
		}
		if(template.contains("self.name")) {
			final ORMNode source;
			if((source = link.getSource()) instanceof EntityNode) {
				return "";
			}
			if(source instanceof MiddleClassNode==false) {
				return "";
			}
			return StringUtil.replace(template, "self.name", __getValue(_getName((MiddleClassNode)source), source));
		}
		// Only a MiddleClassLink has a source property to give; any other link yields an empty
		// string.
		if(template.contains("self.property")) {
			if(link instanceof MiddleClassLink==false) {
				return "";
			}
			return StringUtil.replace(template, "self.property", ((MiddleClassLink)link).getSourceProperty().getName());
		}
		if(template.contains("property")) {
			if(link instanceof MiddleClassLink==false) {
				return "";
			}
			return StringUtil.replace(template, "property", ((MiddleClassLink)link).getSourceProperty().getName());
		}
		// The test is case-sensitive, so fullName and simpleName skip this branch and reach the
		// delegations below.
		if(template.contains("name")) {
			final ORMNode source;
			if((source = link.getSource()) instanceof EntityNode) {
				return "";
			}
			if(source instanceof MiddleClassNode==false) {
				return "";
			}
			return StringUtil.replace(template, "name", __getValue(_getName((MiddleClassNode)source), source));
		}
		if(template.contains("fullName")) {
			return _getValue(template, link.getSource());
		}
		if(template.contains("simpleName")) {
			return _getValue(template, link.getSource());
		}
		return "";
	}

	protected String __getValue(final String template, final ORMLink link) {
		final StringBuilder buf = new StringBuilder();
		NameExprParser.parse(template, new NameExprListener() {
			@Override
			public void onText(final String text) {
				buf.append(text);
			}

			@Override
			public void onVariable(final String variable) {
				buf.append(_getValue(variable, link));
			}
		});
		return buf.toString();
	}

	/**
	 * Only node variables such as simpleName or owner.property apply here.
	 */
	@Override
	public String getName(final String template, final Table table) {
		return __getValue(template, table.node());
	}

	/**
	 * Any node that is not a MiddleClassNode is rejected with IllegalArgumentException before the
	 * expression lookup.
	 */
	@Override
	public String getName(final Table table) {
		final ORMNode node;
		if((node=table.node()) instanceof MiddleClassNode==false) {
			throw new IllegalArgumentException("[nSLDg1009]"+"Node "+node.getClass().getSimpleName()+" cannot be prcessed.");
		}
		return getName(_getName((MiddleClassNode)node),
				table);
	}

	/**
	 * Resolves default.column.*, path, overallIndex and the owned/ref family here; every other
	 * variable falls back to the link that caused the column.
	 */
	@Override
	public String getName(final String template, final ColumnRef column) {
		final StringBuilder buf = new StringBuilder();
		NameExprParser.parse(template, new NameExprListener() {
			@Override
			public void onText(final String text) {
				buf.append(text);
			}

			@Override
			public void onVariable(final String variable) {
				// The default expression replaces the key and the result is expanded again, e.g.
				// default.column.key becomes {path} under the initial setting and then yields
				// column.path().
				if(variable.contains(_DEFAULT_COLUMN_KEY)) {
					final String name = getName(StringUtil.replace(variable, _DEFAULT_COLUMN_KEY, defaultColumnKey), column);
					buf.append(name);
					return;
				}
				if(variable.contains(_DEFAULT_COLUMN_NAME)) {
					final String name = getName(StringUtil.replace(variable, _DEFAULT_COLUMN_NAME, defaultColumnName), column);
					buf.append(name);
					return;
				}
				if(variable.contains("path")) {
					buf.append(column.path());
					return;
				}
				if(variable.contains("overallIndex")) {
					buf.append(column.overallPropertyIndex());
					return;
				}

				// owned.* and ref.* apply only to columns caused by a ForeignKey and otherwise
				// append nothing; each pair is handled identically, property keys via the
				// accessor's link, name keys via the node from veryReference().
				if(variable.contains("owned.property")) {
					if(column.cause() instanceof ForeignKey==false) {
						return;
					}
					final String value = _getValue(StringUtil.replace(variable, "owned.property", "self.property"),
							column.accessor().link());
					buf.append(value);
					return;
				}
				if(variable.contains("ref.property")) {
					if(column.cause() instanceof ForeignKey==false) {
						return;
					}
					final String value = _getValue(StringUtil.replace(variable, "ref.property", "self.property"),
							column.accessor().link());
					buf.append(value);
					return;
				}

				if(variable.contains("owned.name")) {
					if(column.cause() instanceof ForeignKey==false) {
						return;
					}
					final MiddleClassNode node = column.veryReference().node();
					final String value = StringUtil.replace(variable, "owned.name", __getValue(_getName(node), node));
					buf.append(value);
					return;
				}
				if(variable.contains("ref.name")) {
					if(column.cause() instanceof ForeignKey==false) {
						return;
					}
					final MiddleClassNode node = column.veryReference().node();
					final String value = StringUtil.replace(variable, "ref.name", __getValue(_getName(node), node));
					buf.append(value);
					return;
				}

				if(variable.contains("owned.fullName")) {
					if(column.cause() instanceof ForeignKey==false) {
						return;
					}
					final MiddleClassNode node = column.veryReference().node();
					final String value = _getValue(StringUtil.replace(variable, "owned.fullName", "self.fullName"), node);
					buf.append(value);
					return;
				}
				if(variable.contains("ref.fullName")) {
					if(column.cause() instanceof ForeignKey==false) {
						return;
					}
					final MiddleClassNode node = column.veryReference().node();
					final String value = _getValue(StringUtil.replace(variable, "ref.fullName", "self.fullName"), node);
					buf.append(value);
					return;
				}

				if(variable.contains("owned.simpleName")) {
					if(column.cause() instanceof ForeignKey==false) {
						return;
					}
					final MiddleClassNode node = column.veryReference().node();
					final String value = _getValue(StringUtil.replace(variable, "owned.simpleName", "self.simpleName"), node);
					buf.append(value);
					return;
				}
				if(variable.contains("ref.simpleName")) {
					if(column.cause() instanceof ForeignKey==false) {
						return;
					}
					final MiddleClassNode node = column.veryReference().node();
					final String value = _getValue(StringUtil.replace(variable, "ref.simpleName", "self.simpleName"), node);
					buf.append(value);
					return;
				}

				final String value = _getValue(variable, column.cause().link());
				buf.append(value);
			}
		});
		return buf.toString();
	}

	// Carrier of the default @Column annotation, read reflectively below.
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	@Column(nullable = true)
	private final static Object FOO = new Object();
	/**
	 * Read once at class initialization; a failed field lookup throws IllegalStateException and
	 * the class fails to initialize.
	 */
	public final static Column DEFAULT_COLUMN_ANNO;
	static{
		try {
			DEFAULT_COLUMN_ANNO = DefaultTableColumnNaming.class.getDeclaredField("FOO").getAnnotation(Column.class);
		} catch (SecurityException e) {
			throw new IllegalStateException("[nSLDg1007]"+e.getMessage(), e);
		} catch (NoSuchFieldException e) {
			throw new IllegalStateException("[nSLDg1008]"+e.getMessage(), e);
		}
	}

	/**
	 * A non-null NamingUtil result wins; otherwise the Column annotation on the cause link's
	 * source property, or DEFAULT_COLUMN_ANNO when that property has none, supplies the
	 * expression.
	 */
	protected String _getName(final ColumnRef ref) {
		final String name;
		if((name = NamingUtil.columnName(ref)) != null) {
			return name;
		}
		Column column;
		if((column = ref.cause().link()
				.getSourceProperty().getAnnotations().get(Column.class)) == null) {
			column = DEFAULT_COLUMN_ANNO;
		}
		return column.name();
	}

	/**
	 * Finds the column's expression, then expands it against the same column.
	 */
	@Override
	public String getName(final ColumnRef ref) {
		return getName(_getName(ref), ref);
	}
}

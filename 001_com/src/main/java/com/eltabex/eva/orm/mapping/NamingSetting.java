/*
 * Configures the templates that the naming code uses by default for entity, collection and column
 * keys and names. Each constant is a brace-wrapped default key. Putting one in an @Entity or
 * @Column name makes DefaultNodeLinkNaming substitute the matching template held behind these
 * accessors. For example, {default.entity.key} resolves through getDefaultEntityKey.
 */
package com.eltabex.eva.orm.mapping;

import com.eltabex.eva.anno.DontObfuscate;

@DontObfuscate(DontObfuscate.Reason.API)
public interface NamingSetting {

	@DontObfuscate
	public static final String DEFAULT_ENTITY_KEY = "{default.entity.key}";

	public String getDefaultEntityKey();

	public void setDefaultEntityKey(String defaultEntityKey);

	@DontObfuscate
	public static final String DEFAULT_ENTITY_NAME = "{default.entity.name}";

	public String getDefaultEntityName();

	public void setDefaultEntityName(String defaultEntityName);

	@DontObfuscate
	public static final String DEFAULT_COLLECTION_KEY = "{default.collection.key}";

	public String getDefaultCollectionKey();

	public void setDefaultCollectionKey(String defaultCollectionKey);

	@DontObfuscate
	public static final String DEFAULT_COLLECTION_NAME = "{default.collection.name}";

	public String getDefaultCollectionName();

	public void setDefaultCollectionName(String defaultCollectionName);

	@DontObfuscate
	public static final String DEFAULT_COLUMN_KEY = "{default.column.key}";

	public String getDefaultColumnKey();

	public void setDefaultColumnKey(String defaultColumnKey);

	@DontObfuscate
	public static final String DEFAULT_COLUMN_NAME = "{default.column.name}";

	public String getDefaultColumnName();

	public void setDefaultColumnName(String defaultColumnName);

}

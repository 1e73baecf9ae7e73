/*
 * Turns naming templates into entity and column names. TemplateParser splits a template into text
 * and {variable} parts, and each variable is resolved against a TypeNode by resolveNodeVariable or
 * against a Link by _getValue. Variables that match no branch expand to an empty string. A
 * default.* variable expands to the matching configurable default template, which is parsed again,
 * so defaults can hold further variables. The two resolvers call each other: node variables about
 * properties move to the node's first parent link, and link variables about names move to the
 * link's node.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.orm.mapping.NamingSetting;

import java.lang.reflect.Field;

/**
 * テンプレートから名前を生成する{@link NameResolver}の実装です．<br/>
 * テンプレート中の{変数}は，ノードまたはリンクの情報で置き換えられます．
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class TemplateNaming implements NameResolver, NamingSetting{
    /**
     * Variable names, written inside braces, that stand for the configurable defaults below;
     * {default.entity.key}, for example, expands to defaultEntityKey parsed against the same node.
     */
    protected static final String _DEFAULT_ENTITY_KEY = "default.entity.key";
    protected static final String _DEFAULT_ENTITY_NAME = "default.entity.name";
    protected static final String _DEFAULT_COLLECTION_KEY = "default.collection.key";
    protected static final String _DEFAULT_COLLECTION_NAME = "default.collection.name";
    protected static final String _DEFAULT_COLUMN_KEY = "default.column.key";
    protected static final String _DEFAULT_COLUMN_NAME = "default.column.name";
    protected String defaultEntityKey = "{simpleName}";
    protected String defaultEntityName = "{fullName}";
    protected String defaultCollectionKey = "{owner.simpleName}_{owner.property}";
    protected String defaultCollectionName = "{owner.name}_{owner.property}";
    /**
     * Traced through _getValue, {property} yields the property name, while {__ref.name} and
     * {_ref.property} hit the ref.* branches and yield empty strings, so for a property named
     * price this default expands to price.
     */
    protected String defaultColumnKey = "{property}{__ref.name}{_ref.property}";
    protected String defaultColumnName = "{property}{__ref.name}{_ref.property}";
    // DEFAULT_COLUMN_ANNOを取得するためのフィールド
    @Column(nullable = true)
    private final static Object FOO = new Object();
    /**
     * Column annotation read from FOO, so every element except nullable keeps its declared
     * default; columnName uses it for properties without their own Column.
     */
    public final static com.eltabex.eva.anno.orm.Column DEFAULT_COLUMN_ANNO;
    static{
    	// FOO is looked up by its name as a string, so renaming the field without changing this
    	// string makes class initialization fail with IllegalStateException.
    	try{
    		Field f = TemplateNaming.class.getDeclaredField("FOO");
    		DEFAULT_COLUMN_ANNO = f.getAnnotation(com.eltabex.eva.anno.orm.Column.class);
    	}catch(SecurityException e){
    		throw new IllegalStateException("[mOIDg1007]"+e.getMessage(), e);
    	}catch(NoSuchFieldException e){
    		throw new IllegalStateException("[mOIDg1008]"+e.getMessage(), e);
    	}
    }

    public TemplateNaming(){
    }
    
    public String getDefaultCollectionKey(){
        return defaultCollectionKey;
    }
    
    public String getDefaultCollectionName(){
        return defaultCollectionName;
    }
    
    public String getDefaultColumnKey(){
        return defaultColumnKey;
    }
    
    public String getDefaultColumnName(){
        return defaultColumnName;
    }
    
    public String getDefaultEntityKey(){
        return defaultEntityKey;
    }
    
    public String getDefaultEntityName(){
        return defaultEntityName;
    }

    /**
     * Null is rejected. Any other string, empty included, is stored and parsed again at each
     * expansion of {default.collection.key}, so it may itself contain variables.
     */
    public void setDefaultCollectionKey(String defaultCollectionKey){
        if(defaultCollectionKey == null){
            throw new IllegalArgumentException("[mOIDg1001]parameter null.");
        }
        this.defaultCollectionKey = defaultCollectionKey;
    }

    public void setDefaultCollectionName(String defaultCollectionName){
        if(defaultCollectionName == null){
            throw new IllegalArgumentException("[mOIDg1002]parameter null.");
        }
        this.defaultCollectionName = defaultCollectionName;
    }

    public void setDefaultColumnKey(String defaultColumnKey){
        if(defaultColumnKey == null){
            throw new IllegalArgumentException("[mOIDg1003]parameter null.");
        }
        this.defaultColumnKey = defaultColumnKey;
    }

    public void setDefaultColumnName(String defaultColumnName){
        if(defaultColumnName == null){
            throw new IllegalArgumentException("[mOIDg1004]parameter null.");
        }
        this.defaultColumnName = defaultColumnName;
    }

    public void setDefaultEntityKey(String defaultEntityKey){
        if(defaultEntityKey == null){
            throw new IllegalArgumentException("[mOIDg1005]parameter null.");
        }
        this.defaultEntityKey = defaultEntityKey;
    }

    public void setDefaultEntityName(String defaultEntityName){
        if(defaultEntityName == null){
            throw new IllegalArgumentException("[mOIDg1006]parameter null.");
        }
        this.defaultEntityName = defaultEntityName;
    }
    
    /**
     * Resolves one variable, the text between braces, against a node. The tests use contains and
     * the first match wins, so order matters: owner.property must come before property, and
     * self.fullName before fullName. A matched branch replaces the matched part of the variable,
     * so simpleName for class Order yields Order. RelationRef nodes yield an empty string for
     * owner and property variables.
     */
    public String resolveNodeVariable(final String str, final TypeNode node){
        if(str.contains(_DEFAULT_ENTITY_KEY)){
            return StringUtil.replace(str, _DEFAULT_ENTITY_KEY, __getValue(defaultEntityKey, node));
        }
        else if(str.contains(_DEFAULT_ENTITY_NAME)){
            return StringUtil.replace(str, _DEFAULT_ENTITY_NAME, __getValue(defaultEntityName, node));
        }
        else if(str.contains(_DEFAULT_COLLECTION_KEY)){
            return StringUtil.replace(str, _DEFAULT_COLLECTION_KEY, __getValue(defaultCollectionKey, node));
        }
        else if(str.contains(_DEFAULT_COLLECTION_NAME)){
            return StringUtil.replace(str, _DEFAULT_COLLECTION_NAME, __getValue(defaultCollectionName, node));
        }
        else if(str.contains("owner.name")){
            if(node instanceof RelationRef){
                return "";
            }
            if(!(node instanceof EntityNode)){
                return "";
            }
            final TypeNode owner = PropertyChecks.getFirstKeyTarget(node);
            Entity entity = owner.getAnnotation(Entity.class);
            if(entity == null){
                throw new IllegalArgumentException("[mOIDg1012]There is no 'Entity' annotation.");
            }
            final String name = __getValue(entity.name(), owner);
            return StringUtil.replace(str, "owner.name", name);
        }
        else if(str.contains("owner.fullName")){
            if(node instanceof RelationRef){
                return "";
            }
            if(!(node instanceof EntityNode)){
                return "";
            }
            EntityNode owner = PropertyChecks.getFirstKeyTarget(node);
            return resolveNodeVariable(StringUtil.replace(str, "owner.fullName", "self.fullName"), owner);
        }
        else if(str.contains("owner.simpleName")){
            if(node instanceof RelationRef){
                return "";
            }
            if(!(node instanceof EntityNode)){
                return "";
            }
            EntityNode owner = PropertyChecks.getFirstKeyTarget(node);
            return resolveNodeVariable(StringUtil.replace(str, "owner.simpleName", "self.simpleName"), owner);
        }
        else if(str.contains("owner.property")){
            if(node instanceof RelationRef){
                return "";
            }
            final Link prop = (Link)node.getParentLinks().get(0);
            return _getValue(StringUtil.replace(str, "owner.property", "property"), prop);
        }
        else if(str.contains("property")){
            if(node instanceof RelationRef){
                return "";
            }
            final Link prop = (Link)node.getParentLinks().get(0);
            return _getValue(str, prop);
        }
        else if(str.contains("self.fullName")){
            return StringUtil.replace(str, "self.fullName", node.getType().getName());
        }
        else if(str.contains("self.simpleName")){
            return StringUtil.replace(str, "self.simpleName", node.getType().getSimpleName());
        }
        else if(str.contains("fullName")){
            return StringUtil.replace(str, "fullName", node.getType().getName());
        }
        else if(str.contains("simpleName")){
            return StringUtil.replace(str, "simpleName", node.getType().getSimpleName());
        }
        else{
            return "";
        }
    }

    /**
     * Literal text is appended unchanged, and each variable is appended as resolveNodeVariable
     * resolves it for the same node.
     */
    protected String __getValue(String template, final TypeNode node){
        final StringBuilder buf = new StringBuilder();
        TemplateParser.parse(template, new TemplateVisitor(){
            public void onText(String text){
                buf.append(text);
            }

            public void onVariable(String variable){
                buf.append(resolveNodeVariable(variable, node));
            }
        });
        return buf.toString();
    }
    
    public String expandNodeTemplate(String template, final TypeNode node){
        return __getValue(template, node);
    }
    
    /**
     * Only an EntityNode carrying an Entity annotation is accepted; anything else throws
     * IllegalArgumentException. The annotation's name is expanded as a template, not used
     * literally.
     */
    public String entityName(TypeNode node){
        if(node instanceof EntityNode){
            final Entity annotation = node.getAnnotation(Entity.class);
            if(annotation == null){
                throw new IllegalArgumentException("[mOIDg1010]Type "+node.getType()+" is not a Entity or Collection.");
            }
            return expandNodeTemplate(annotation.name(), node);
        }
        else{
            throw new IllegalArgumentException("[mOIDg1009]Node "+node.getClass().getSimpleName()+" cannot be processed.");
        }
    }
    
    /**
     * Link counterpart of resolveNodeVariable, with the same contains tests where the first match
     * wins. Name variables go to the link's node: fullName and simpleName through
     * resolveNodeVariable, and name and self.name through that node's Entity annotation.
     */
    public String _getValue(String template, final Link link){
        if(template.contains(_DEFAULT_COLUMN_KEY)){
            return StringUtil.replace(template, _DEFAULT_COLUMN_KEY, expandLinkText(defaultColumnKey, link));
        }
        else if(template.contains(_DEFAULT_COLUMN_NAME)){
            return StringUtil.replace(template, _DEFAULT_COLUMN_NAME, expandLinkText(defaultColumnName, link));
        }
        else if(template.contains("owned.property") || template.contains("ref.property")){
            return "";
        }
        else if(template.contains("owned.name") || template.contains("ref.name")){
            return "";
        }
        else if(template.contains("owned.fullName") || template.contains("ref.fullName")){
            return "";
        }
        else if(template.contains("owned.simpleName") || template.contains("ref.simpleName")){
            return "";
        }
        else if(template.contains("self.fullName")){
            TypeNode node = (TypeNode)link.getNode();
            return resolveNodeVariable(template, node);
        }
        else if(template.contains("self.simpleName")){
            TypeNode node = (TypeNode)link.getNode();
            return resolveNodeVariable(template, node);
        }
        else if(template.contains("self.name")){
            final TypeNode node = (TypeNode)link.getNode();
            if(node instanceof RelationRef){
                return "";
            }
            if(!(node instanceof EntityNode)){
                return "";
            }
            Entity entity = node.getAnnotation(Entity.class);
            if(entity == null){
                throw new IllegalArgumentException("[mOIDg1013]There is no 'Entity' annotation.");
            }
            final String name = __getValue(entity.name(), node);
            return StringUtil.replace(template, "self.name", name);
        }
        else if(template.contains("self.property")){
            if(link instanceof PropertyLink){
                return StringUtil.replace(template, "self.property", ((PropertyLink)link).getProperty().getName());
            }
            else{
                return "";
            }
        }
        else if(template.contains("property")){
            if(link instanceof PropertyLink){
                return StringUtil.replace(template, "property", ((PropertyLink)link).getProperty().getName());
            }
            else{
                return "";
            }
        }
        else if(template.contains("name")){
            TypeNode node = (TypeNode)link.getNode();
            if(node instanceof RelationRef){
                return "";
            }
            if(!(node instanceof EntityNode)){
                return "";
            }
            final Entity entity = node.getAnnotation(Entity.class);
            if(entity == null){
                throw new IllegalArgumentException("[mOIDg1013]There is no 'Entity' annotation.");
            }
            final String name = __getValue(entity.name(), node);
            return StringUtil.replace(template, "name", name);
        }
        else if(template.contains("fullName")){
            TypeNode node = (TypeNode)link.getNode();
            return resolveNodeVariable(template, node);
        }
        else if(template.contains("simpleName")){
            TypeNode node = (TypeNode)link.getNode();
            return resolveNodeVariable(template, node);
        }
        else{
            return "";
        }
    }

    /**
     * Literal text is kept, and each variable goes through _getValue for the same link.
     */
    protected String expandLinkText(String template, final Link link){
        final StringBuilder buf = new StringBuilder();
        TemplateParser.parse(template, new TemplateVisitor(){
            public void onText(String text){
                buf.append(text);
            }

            public void onVariable(String variable){
                buf.append(_getValue(variable, link));
            }
        });
        return buf.toString();
    }

    /**
     * Only a PropertyLink is accepted. Its Column annotation, or DEFAULT_COLUMN_ANNO when it has
     * none, supplies the name template, which is expanded against the link.
     */
    public String columnName(Link link){
        if(link instanceof PropertyLink){
            PropertyLink property = (PropertyLink)link;
            Column column = property.getProperty().getAnnotations().get(Column.class);
            if(column == null){
                column = DEFAULT_COLUMN_ANNO;
            }
            String template = column.name();
            return expandLinkTemplate(template, link);
        }
        else{
            throw new IllegalArgumentException("[mOIDg1011]Link "+link.getClass().getSimpleName()+" cannot be processed.");
        }
    }

    public String expandLinkTemplate(String template, final Link link){
        return expandLinkText(template, link);
    }
}

/*
 * Helpers that register mapped classes with an ORMappers and count the properties of entity,
 * struct and bit-struct classes. loadPackage collects a package's classes, from the listed library
 * jars first and by an annotation scan otherwise, and asks the mappers for each one's mapper.
 * endProperties counts properties with nested types expanded, through a Factory passed to
 * SingletonCache.getOrCreate with the mappers and class as parameters. properties instead reads
 * the count from the node of the class's mapper.
 */
package com.eltabex.eva.orm;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.bitstruct.BitStruct;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.anno.struct.Struct;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.odm.LibPath;
import com.eltabex.eva.impl.EntityScanner;
import com.eltabex.eva.impl.AnnotatedClassScanner;
import com.eltabex.eva.impl.Factory;
import com.eltabex.eva.impl.KeyedType;
import com.eltabex.eva.impl.KeyedTypes;
import com.eltabex.eva.impl.PropertySlot;
import com.eltabex.eva.impl.Schemas;
import com.eltabex.eva.impl.SingletonCache;
import com.eltabex.eva.impl.TableNodePair;
import com.eltabex.eva.impl.WithKeyPropertiesFactory;

import java.util.Collections;
import java.util.Set;

@DontObfuscate(DontObfuscate.Reason.API)
public final class EntityUtil {
	
	/**
	 * Counts a class's properties, replacing each nested Entity, Struct or BitStruct property at
	 * the indexes the type reports with that type's own count. A nested property therefore adds
	 * its count minus one, for the slot it replaces. params[0] must be the ORMappers and params[1]
	 * the Class.
	 */
	private static final Factory<Integer> endPropertyCounter = new Factory<Integer>() {
		
		@Override
		public Integer getInstance(Object... params) {
			ORMappers mappers = (ORMappers)params[0];
			Class clss = (Class)params[1];
			
			if(clss.isAnnotationPresent(com.eltabex.eva.anno.orm.Entity.class)) {
				WithKeyProperties entityProperties = WithKeyPropertiesFactory.create(clss, Id.class);
				int properties = entityProperties.size();
				WithKeyProperty[] prs = (WithKeyProperty[])entityProperties.getProperties();
				int[] lowestStructs = entityProperties.getIndexesThatMaybeCopyable();
				for(int i: lowestStructs) {
					WithKeyProperty property = prs[i];
					Class propertyClss = property.getType();
					if(propertyClss.isAnnotationPresent(Entity.class)
							|| propertyClss.isAnnotationPresent(Struct.class)
							|| propertyClss.isAnnotationPresent(BitStruct.class)) {
						// Example: an entity with 4 properties, one of them a struct with 3, gives
						// 4 + (3 - 1) = 6.
						properties += (endProperties(mappers, property.getType()) - 1);
					}
				}
				return properties;
			}
			
			if(clss.isAnnotationPresent(com.eltabex.eva.anno.struct.Struct.class)) {
				KeyedType structType = KeyedTypes.create(clss, Id.class);
				int properties = structType.size();
				PropertySlot[] slots = (PropertySlot[])structType.getProperties();
				int[] lowestStructs = structType.getPropertiesCopyable();
				for(int i: lowestStructs) {
					PropertySlot slot = slots[i];
					Class slotClss = slot.getType();
					// Inside a struct only nested Struct or BitStruct types expand; a nested
					// Entity counts as one property.
					if(slotClss.isAnnotationPresent(Struct.class)
							|| slotClss.isAnnotationPresent(BitStruct.class)) {
						properties += endProperties(mappers, slot.getType()) - 1;
					}
				}
				return properties;
			}
			
			if(clss.isAnnotationPresent(com.eltabex.eva.anno.bitstruct.BitStruct.class)) {
				// A bit-struct is not expanded; the size of its schema is the count.
				return Schemas.of(clss, Id.class).size();
			}
				
			// Classes with none of the three annotations are rejected.
			throw new IllegalArgumentException("[oOMEl1001]");
		}
	};
	
	private EntityUtil() {
	}
	
	public static final void loadPackage(ORMappers mappers, String packageName) {
		Set<Class<?>> classes = Collections.emptySet();
		// The jar scan runs only when library jars are listed; if it finds nothing, or no jars are
		// listed, the package is scanned for Entity-annotated classes instead.
		if(LibPath.LIB_JAR.length > 0) {
			EntityScanner entityScanner = new EntityScanner(packageName);
			for(String lib: LibPath.LIB_JAR) {
				entityScanner.scan(lib);
			}
			classes = entityScanner.getClasses();
		}
		if(classes.size() == 0) {
			AnnotatedClassScanner scanner = new AnnotatedClassScanner();
			scanner.scanAnnotated(Entity.class, packageName);
			classes = scanner.getClasses();
		}
		for(Class<?> clss: classes) {
			// getMapper is called only for its effect on the mappers; the returned mapper is
			// ignored.
			mappers.getMapper(clss);
		}
	}
	
	public static <T> int endProperties(ORMappers mappers, Class<T> entity) {
		return SingletonCache.getOrCreate(endPropertyCounter, mappers, entity);
	}
	
	public static <T> int properties(ORMappers mappers, Class<T> entity) {
		// Throws ClassCastException if the mapper for the class is not a TableNodePair.
		TableNodePair nodePair = (TableNodePair)mappers.getMapper(entity);
		return nodePair.node().getProperties().size();
	}
}

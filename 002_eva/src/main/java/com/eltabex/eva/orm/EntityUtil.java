package com.eltabex.eva.orm;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.bitstruct.BitStruct;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.anno.struct.Struct;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.bitstruct.impl.AnnotationScanner;
import com.eltabex.eva.bitstruct.impl.BitStructProperties;
import com.eltabex.eva.bitstruct.impl.DescriptorFactory;
import com.eltabex.eva.bitstruct.impl.EntityScanSetting;
import com.eltabex.eva.bitstruct.impl.InstanceProvider;
import com.eltabex.eva.bitstruct.impl.ORMapperImp;
import com.eltabex.eva.bitstruct.impl.StructProperties;
import com.eltabex.eva.bitstruct.impl.StructPropertiesReader;
import com.eltabex.eva.bitstruct.impl.StructProperty;
import com.eltabex.eva.bitstruct.impl.WithKeyPropertiesReader;
import com.eltabex.eva.util.FindEntity;

import java.util.Collections;
import java.util.Set;

/**
 * To perform some entity-related operations.
 * 
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class EntityUtil {
	/**
	 * forbidden to create an instance.
	 */
	private EntityUtil() {}
	
	/**
	 * Pre-read the entities of the package path.
	 *     
	 * @param mappers entity mappers.
	 * @param path package path.
	 */
	public static final void loadPackage(ORMappers mappers, String path) {
		Set<Class<?>> result;
		// The finder is built on the given path and then scanned once for each configured entity
		// path.
		if(EntityScanSetting.entityPaths.length > 0) {
			FindEntity finder = new FindEntity(path);
			for(String rawPath : EntityScanSetting.entityPaths) {
				finder.scan(rawPath);
			}
			result = finder.getClasses();
			
		} else {
			result = Collections.emptySet();
		}
		// nothing found by the configured paths: scan the package for @Entity classes
		if(result.size() ==0 ){
			AnnotationScanner scanner = new AnnotationScanner();
			scanner.scanPackage(Entity.class, path);
			result = scanner.getClasses();
		}
		// The mapper returned is discarded; the call is made only so each found class is mapped
		// ahead of use.
		for(Class<?> clz : result) {
			mappers.getMapper(clz);
		}
		
		
	}
	
	/**
	 * Get the number of end properties of the entity, with nested entities and structs expanded.
	 * @param mappers entity mappers.
	 * @param entity entity, struct or bit struct class.
	 * @return number of end properties.
	 */
	public static <T> int endProperties(ORMappers mappers, Class<T> entity) {
		// Mappers and entity reach propertyCountCalculator as paras[0] and paras[1], in that
		// order.
		return DescriptorFactory.create(propertyCountCalculator, mappers, entity);
	}
	
	/**
	 * Get the number of properties of the input entity.
	 * @param mappers entity mappers.
	 * @param entity entity class.
	 * @return number of properties.
	 */
	public static <T> int properties(ORMappers mappers, Class<T> entity) {
		ORMapper<T> mapper = mappers.getMapper(entity);
		// Counts top-level properties only, so a nested entity or struct counts as one. The mapper
		// must be an ORMapperImp, or the cast throws ClassCastException.
		return ((ORMapperImp)mapper).node().properties().size();
	}
	
	private static final InstanceProvider<Integer> propertyCountCalculator = 
			new InstanceProvider<Integer>() {
		@Override
		public Integer getInstance(Object... paras) {
			ORMappers mappers = (ORMappers) paras[0];
			Class<?> clz = (Class<?>) paras[1];
			// An entity member whose type is an entity, struct or bit struct is replaced by its
			// own end properties. Example: 4 properties, one of them a struct with 3 end
			// properties, gives 4 + 3 - 1 = 6.
			if(clz.isAnnotationPresent(Entity.class)) {
				WithKeyProperties withKeyProperties = WithKeyPropertiesReader.read(clz, Id.class);
				int size = withKeyProperties.size();
				WithKeyProperty[] properties = (WithKeyProperty[]) withKeyProperties.getProperties();
				int[] memberIndexes = withKeyProperties.getIndexesThatMaybeCopyable();
				for(int memberIndex : memberIndexes) {
					WithKeyProperty property = properties[memberIndex];
					Class<?> fieldClz = property.getType();
					if(fieldClz.isAnnotationPresent(Entity.class) || fieldClz.isAnnotationPresent(Struct.class) 
							|| fieldClz.isAnnotationPresent(BitStruct.class)) {
						// The -1 removes the member itself, whose nested properties take its
						// place.
						size += endProperties(mappers, property.getType()) - 1;
					}
				}
				return size;
			} else if(clz.isAnnotationPresent(Struct.class)) {
				StructProperties properties = StructPropertiesReader.read(clz, Id.class);
				int size = properties.size();
				StructProperty[] _properties = (StructProperty[]) properties.getProperties();
		        int[] memberIndexes = properties.getPropertiesCopyable();
		        for (int memberIndex : memberIndexes) {
		        	StructProperty property = _properties[memberIndex];
		        	Class<?> fieldClz = property.getType();
		        	// Inside a struct only struct and bit struct members expand; an entity member
		        	// counts as one.
		        	if(fieldClz.isAnnotationPresent(Struct.class) || 
		        			fieldClz.isAnnotationPresent(BitStruct.class)) {
		        		size += endProperties(mappers, property.getType()) - 1;
					} 
		        }
		        return size;
			} else if(clz.isAnnotationPresent(BitStruct.class)) {
				// Bit struct properties are leaves and are counted without expansion; a class with
				// none of the three annotations is rejected.
				return BitStructProperties.read(clz, Id.class).size();
			} else throw new IllegalArgumentException("[oOMEl1001]");
		}		
	};
}

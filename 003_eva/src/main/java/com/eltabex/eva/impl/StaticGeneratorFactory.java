/*
 * Creates generators for an interface or class whose getters and setters read and write slots in a
 * plain Object array. create hands a PropertyIndexer to the generator configuration as its
 * identity provider. The indexer maps property names to slot numbers and records a default value
 * per slot. After the generator is obtained, those defaults become the template for each
 * instance's PropertyStore. Every getInstance call copies the template, so each bean gets its own
 * storage.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.Generator;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.ArrayListEx;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class hides the implementation of static bean generation features.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public class StaticGeneratorFactory {

  public static final <T> TypedStaticGenerator<T> create(Class<T> clazz) {
    final PropertyIndexer indexer = new PropertyIndexer();
    final GeneratorConfig builder = new GeneratorConfig().setMethodFilter(ObjectMethodFilter.INSTANCE).setIdentityProvider(indexer);
    // An interface is implemented; any other type is subclassed.
    if (clazz.isInterface()) {
      builder.setInterfaces(clazz);
    } else {
      builder.setSuperclass(clazz);
    }
    final Generator<T, Object> generator = (Generator<T, Object>) SingletonCache.getOrCreate(GeneratorFactory4.instance(), PropertyStore.class, Generator.class, builder);
    // The defaults are read only after the generator is obtained, because that is when the indexer
    // is filled.
    final Object[] properties = indexer.toValueArray();
    return new TypedStaticGenerator<T>() {

      @Override
      public T getInstance(Object... args) {
        // The copy of the defaults keeps instances from sharing slots and protects the template
        // from writes.
        return generator.getInstance(new PropertyStore(Arrays.copyOfRange(properties, 0, properties.length)), args);
      }

      @Override
      public T getInstance() {
        return generator.getInstance(new PropertyStore(Arrays.copyOfRange(properties, 0, properties.length)));
      }

      @Override
      public T getInstance(Object arg1) {
        return generator.getInstance(new PropertyStore(Arrays.copyOfRange(properties, 0, properties.length)), arg1);
      }

      @Override
      public T getInstance(Object arg1, Object arg2) {
        return generator.getInstance(new PropertyStore(Arrays.copyOfRange(properties, 0, properties.length)), arg1, arg2);
      }

      @Override
      public T getInstance(Object arg1, Object arg2, Object arg3) {
        return generator.getInstance(new PropertyStore(Arrays.copyOfRange(properties, 0, properties.length)), arg1, arg2, arg3);
      }
    };
  }

  /**
   * Holds one bean's values by slot. Methods matching the set and get patterns are routed here
   * with their slot index. An index outside the array throws ArrayIndexOutOfBoundsException.
   */
  public static final class PropertyStore {

    private final Object[] values;

    public PropertyStore(Object[] values) {
      this.values = values;
    }

    @Lookup(pattern = "set\\w*")
    public void setValue(@ExcludedParam int index, Object value) {
      values[index] = value;
    }

    @Lookup(pattern = "get\\w*")
    public Object getValue(@ExcludedParam int index) {
      return values[index];
    }
  }

  /**
   * Supports only lastIndexOfMethod; the other resolver methods throw.
   */
  public static final class PropertyIndexer implements KeyedMethodResolver {

    private final Map<String, Integer> nameIndex = new HashMap<String, Integer>();
    private final List<Object> values = new ArrayListEx<Object>();
    public static final Integer NO_INDEX = -1;

    @Override
    public int indexOfMethod(Method method) {
      throw new UnsupportedOperationException("[sCGSy1001]");
    }

    /**
     * Despite its name, it lower-cases the first character after the prefix: ("getFooBar", 3)
     * gives "fooBar".
     */
    private static String capitalize(String name, int len) {
      return new StringBuilder(String.valueOf(CharUtil.toLowerCase(name.charAt(len)))).append(name.substring(len + 1)).toString();
    }

    @Override
    public int lastIndexOfMethod(Method method) {
      String base = method.getName();
      // Names shorter than 3 characters, or exactly 3 without "is" (such as "get" or "set"), have
      // no property.
      if (base.length() < 3 || (base.length() == 3 && !base.startsWith("is"))) {
        return NO_INDEX;
      }
      // Any name starting with "is" counts as a getter, so "issue" gives the key "sue".
      boolean is = base.startsWith("is");
      String key = is ? capitalize(base, 2) : capitalize(base, 3);
      if (is || base.startsWith("get")) {
        Integer indexObj = nameIndex.get(key);
        int index;
        if (indexObj == null) {
          // New keys get the next free slot in first-seen order, and a getter and setter with the
          // same key share it. For example, getName then setName both map to slot 0.
          index = nameIndex.size();
          nameIndex.put(key, index);
        } else {
          index = indexObj;
        }
        // The slot's default comes from the getter's return type; a later setter for the same key
        // replaces it with the default for its parameter type.
        values.set(index, TypeUtil2.getDefaultValue(method.getReturnType()));
        return index;
      }
      if (base.startsWith("set")) {
        Integer indexObj = nameIndex.get(key);
        int index;
        if (indexObj == null) {
          index = nameIndex.size();
          nameIndex.put(key, index);
        } else {
          index = indexObj;
        }
        values.set(index, TypeUtil2.getDefaultValue(method.getParameterTypes()[0]));
        return index;
      }
      return NO_INDEX;
    }

    public Object[] toValueArray() {
      return values.toArray();
    }

    @Override
    public Object resolve(String fqcn, Method mi, Method mj) {
      throw new UnsupportedOperationException("[sCGSy1002]");
    }

    @Override
    public Class getOwnerClass() {
      throw new IllegalStateException("[sCGSy1003]");
    }
  }
}

/*
 * Collects a bean class's properties as FieldCollector visits fields and registers accessor
 * methods, recording for each registry index whether a field or methods back it. build turns the
 * registry into a PropertySet, creating a FieldProperty or BeanProperty per index. It also gathers
 * index arrays for reference-typed and possibly copyable properties and indexes the descriptors by
 * name and by type hint. The resulting anonymous ClassCatalog is cached, so registration must
 * finish before the first build; later registrations do not show up in the cached result.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.SimplePropertiesUtil;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.BeanProperty;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.util.Copyable;
import com.eltabex.eva.util.TypeHint;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public class ReflectiveDescriptorBuilder<T> extends
    BeanClassInfo<T> implements BeanIntrospector {
  // true where the property at that index is backed by a field rather than accessor methods
  protected List<Boolean> fieldFlags = new ArrayListEx<Boolean>();
  /**
   * Parallel to fieldFlags: holds the backing Field at each field-backed index; build reads it
   * only where the flag is true.
   */
  protected List<Field> fields = new ArrayListEx<Field>();
  /**
   * Set by the first build and returned as-is by every later call.
   */
  private PropertySet<T, ? extends PropertyDescriptor<?>> cachedDescriptor;

  public ReflectiveDescriptorBuilder(Class<T>
      classType) {
    super(classType);
  }

  /**
   * A negative index from the superclass leaves the flags untouched. Otherwise the index is marked
   * method-backed, replacing any earlier field mark at that index.
   */
  @Override
  public int registerMethod(Method method) {
    int index;
    if ((index = super.registerMethod(method)) >= 0) {
      fieldFlags.set(index, false);
    }
    return index;
  }

  /**
   * Returns the registry index for the field, marks it field-backed and stores the Field for
   * build.
   */
  @Override
  public int visit(Field field) {
    String name = field.getName();
    Class<?> type = GenericUtil
        .resolveClass(field.getDeclaringClass(), field.getGenericType(), registry.getLayout());
    // getOrAddIndex ensures an entry for this name and resolved type exists before register is
    // called with the same key.
    registry.getOrAddIndex(name, type);
    name = field.getName();
    type = GenericUtil
        .resolveClass(field.getDeclaringClass(), field.getGenericType(), registry.getLayout());
    // The index from register is the one recorded; a later registerMethod on the same index turns
    // the flag back to method-backed.
    int index = registry.register(name, type);
    fieldFlags.set(index, true);
    fields.set(index, field);
    return index;
  }

  /**
   * The lookup key is the name together with the resolved type, so resolution must match
   * visit.
   */
  @Override
  public final int getIndex(Field field) {
    String name = field.getName();
    Class<?> type = GenericUtil
        .resolveClass(field.getDeclaringClass(), field.getGenericType(), registry.getLayout());
    return registry.getOrAddIndex(name, type);
  }


  @Override
  @SuppressWarnings({"unchecked"})
  public PropertySet<T, ? extends PropertyDescriptor<?>> build() {
    // Repeat calls return the first result unchanged.
    if (cachedDescriptor != null) {
      return (PropertySet<T, PropertyDescriptor<?>>) cachedDescriptor;
    }
    int len = registry.size();
    final PropertyDescriptor[] slots = new PropertyDescriptor[len];
    IntStack indexesToPropertyCopyableSetIndexes = CollectionsEx.EMPTY_INTSTACK, subIndexesThatMaybeCopyable =
        CollectionsEx.EMPTY_INTSTACK,
        indexesThatMaybeCopyable = CollectionsEx.EMPTY_INTSTACK;
    // These two flags become mixWithFields and isThereAMethodConcrete on the catalog.
    boolean _isThereField = false, _isThereAMethodConcrete = false;
    AnnotationCollector collector = new AnnotationCollector();
    for (int i = 0; i < len; i++) {
      // The sub index comes from the registry for each position and is stored in the descriptor
      // alongside i.
      int
          subIndex = registry.getIndexAt(i);
      boolean isField;
      // Field-backed indexes become FieldProperty; the others become BeanProperty, built from the
      // registry's getter and setter and sharing one AnnotationCollector.
      if ((isField = fieldFlags.get(i))) {
        _isThereField = true;
        slots[i] = new FieldProperty(i, subIndex, fields.get(i), registry.getLayout());
      } else {
        PropertyDescriptor property = (new BeanProperty(collector, i, subIndex, registry
            .getNameAt(i), registry.getGetter(i), registry.getSetter(i), registry.getLayout()));
        slots[i] = property;
        // Only a non-abstract method-backed property sets the concrete flag; field properties
        // never affect it.
        if (!property.isAbstract()) {
          _isThereAMethodConcrete = true;
        }
      }
      Class<?> type = slots[i].getType();
      // Every type that is neither a primitive nor a wrapper goes into the reference list. tryPush
      // returns the stack to keep, starting from the shared empty stack.
      if (!PrimitiveTypes.isPrimitiveOrWrapper(type)) {
        indexesToPropertyCopyableSetIndexes = CollectionsEx.tryPush(indexesToPropertyCopyableSetIndexes, i);
        // Same rule as FieldProperty's copyable flag. For example, a String property lands only in
        // the reference list, while a non-final class outside java. and javax. also has its sub
        // index and index pushed.
        if (Copyable.class.isAssignableFrom(type) ||
            (!Modifier.isFinal(type.getModifiers()) && !type.getName().startsWith("java.") &&
                !type.getName().startsWith("javax."))) {
          subIndexesThatMaybeCopyable = CollectionsEx.tryPush(subIndexesThatMaybeCopyable, subIndex);
          indexesThatMaybeCopyable = CollectionsEx.tryPush(indexesThatMaybeCopyable, i);
        }
      }
    }
    // Turns the collected stacks into arrays for the catalog to return.
    final int[] _refs = indexesToPropertyCopyableSetIndexes.getArray();
    final int[] _subIndexesThatCopyable = subIndexesThatMaybeCopyable.getArray();
    final int[] _indexesThatCopyable = indexesThatMaybeCopyable.getArray();
    final Map<GenericUtil.TypeKey, GenericUtil.TypeValue> typeArguments3 = registry.getLayout();
    // Name lookup and type-hint plus sub-index lookup are both built once here from the same
    // slots.
    final Map<String, PropertyDescriptor<?>> nameMapping = SimplePropertiesUtil.indexByName(slots);

    final SubIndexProvider<?> getBySubIndex0 = SimplePropertiesUtil
        .groupByTypeHint(slots);

    // Copied into final locals so the anonymous class can capture them.
    final boolean _isThereAMethodConcrete1 = _isThereAMethodConcrete, _isThereField1 = _isThereField;
    cachedDescriptor =
        new ClassCatalog<T>() {

          @Override
          public PropertyDescriptor<?> getAtIndex(int index) {
            return slots[index];
          }

          @Override
          public int hashCode() {
            // Hash and equality both depend only on the bean class, so two catalogs for the same
            // class act as the same key.
            return ReflectiveDescriptorBuilder.getBeanClass(ReflectiveDescriptorBuilder.this).hashCode();
          }

          public boolean equals(Object obj) {
            // Any ClassCatalog whose getType returns the identical Class object counts as equal.
            if (!(obj instanceof ClassCatalog)) return false;
            return ReflectiveDescriptorBuilder.getBeanClassFor(ReflectiveDescriptorBuilder.this)
                ==
                ((ClassCatalog<?>) obj).getType();
          }

          @Override
          public PropertyDescriptor<?> getAtSubIndex(TypeHint typeHint, int
              subIndex) {
            return (PropertyDescriptor<?>) getBySubIndex0.getAtSubIndex(typeHint, subIndex);
          }

          @Override
          public PropertyDescriptor<?> getByName(String name) {
            // A null name returns null without consulting the map.
            if (name == null) return null;
            return nameMapping.get(name);
          }

          @SuppressWarnings({"unchecked"})
          @Override
          public Class<T> getType() {
            return ReflectiveDescriptorBuilder.getBeanType(ReflectiveDescriptorBuilder.this);
          }

          @Override
          public PropertyDescriptor<?>[] getProperties() {
            // Returns the backing array itself, so a caller writing into it changes what
            // getAtIndex returns.
            return slots;
          }

          @Override
          public int size() {
            return slots.length;
          }

          @Override
          public int[] getSubIndexesThatMaybeCopyable() {
            return _subIndexesThatCopyable;
          }

          @Override
          public int[] getPropertiesWithReferenceType() {
            return _refs;
          }

          @Override
          public int[] getIndexesThatMaybeCopyable() {
            return _indexesThatCopyable;
          }

          @Override
          public Map<GenericUtil.TypeKey, GenericUtil.TypeValue> getTypeVariableMappings() {
            return typeArguments3;
          }

          @Override
          public boolean isThereAMethodConcrete() {
            return _isThereAMethodConcrete1;
          }

          @Override
          public boolean mixWithFields() {
            return _isThereField1;
          }
        };
    return cachedDescriptor;
  }

  /**
   * getBeanClass, getBeanClassFor and getBeanType all return the same inherited beanClass field.
   */
  public static Class getBeanClass(ReflectiveDescriptorBuilder builder) {
    return builder.beanClass;
  }

  public static Class getBeanClassFor(ReflectiveDescriptorBuilder builder) {
    return builder.beanClass;
  }

  public static Class getBeanType(ReflectiveDescriptorBuilder builder) {
    return builder.beanClass;
  }

  /**
   * Type of the catalog that build produces; it adds no members to PropertySet.
   */
  public interface ClassCatalog<T> extends PropertySet<T, PropertyDescriptor<?>> {


  }
}

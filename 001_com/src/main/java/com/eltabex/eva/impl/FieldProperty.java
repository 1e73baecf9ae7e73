/*
 * Describes one bean property backed directly by a Java field. The constructor validates its
 * inputs and resolves the field's declared type against a type-variable mapping. It also
 * precomputes a type hint, an annotation wrapper, a reference-type flag and a may-be-copyable
 * flag, which the getters return unchanged. Read-only status is read from the field's final
 * modifier on each call.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.Annotations;
import com.eltabex.eva.util.Copyable;
import com.eltabex.eva.util.TypeHint;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * @param <T> type of property.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class FieldProperty<T> implements PropertyDescriptor<T> {

  /**
   * Position in the owning property set; the constructor rejects negative values.
   */
  protected final int propertyIndex;
  /**
   * Stored as given; unlike propertyIndex, it is not range-checked.
   */
  protected final int propertySubIndex;
  protected final Field field;
  protected final Class<T> type;
  private TypeHint typeHint;
  private Annotations annotations;
  private Type genericType;
  private boolean referenceType;
  private boolean maybeCopyable;

  @SuppressWarnings({"unchecked"})
  public FieldProperty(int propertyIndex, int propertySubIndex, Field
      field, Map<GenericUtil.TypeKey, GenericUtil.TypeValue> argsMapping) {
    if (propertyIndex < 0) {
      throw new IllegalArgumentException("[mCGSd1001]index out of bound.");
    }
    if ((field) == null || argsMapping == null) {
      throw new IllegalArgumentException("[mCGSd1003]parameter null");
    }
    this.propertyIndex = propertyIndex;
    this.propertySubIndex = propertySubIndex;
    this.field = field;
    this.genericType = field.getGenericType();
    // Resolving through argsMapping turns a field declared with a type variable into the concrete
    // class bound for the declaring class; the cast to Class<T> is unchecked.
    this.type = (Class<T>)
        GenericUtil.resolveClass(field.getDeclaringClass(),
            genericType, argsMapping);
    this.typeHint = PrimitiveTypes.typeHintOf(this.type);
    this.annotations = new Annotations(field.getAnnotations());
    // Anything that is not a primitive or its wrapper counts as a reference type, so String and
    // Date count as reference types too.
    this.referenceType = !PrimitiveTypes.isPrimitiveOrWrapper(this.type);
    // Copyable types always qualify; otherwise final classes and classes under java. or javax. are
    // excluded. For example, java.util.Date is not final but starts with java., so it gives false;
    // a non-final class outside those packages gives true; int gives false through the else
    // branch.
    if (referenceType) {
      if (Copyable.class.isAssignableFrom(type)) {
        maybeCopyable = true;
      } else if (Modifier.isFinal(type.getModifiers()) || type.getName().startsWith("java.") ||
          type.getName().startsWith("javax.")) {
        maybeCopyable = false;
      } else {
        maybeCopyable = true;
      }
    } else {
      maybeCopyable = false;
    }
  }

  @Override
  public Annotations getAnnotations() {
    return annotations;
  }

  @Override
  public int getPropertyIndex() {
    return propertyIndex;
  }

  @Override
  public int getPropertySubIndex() {
    return propertySubIndex;
  }

  @Override
  public String getName() {
    return this.field.getName();
  }

  @Override
  public Class<T> getType() {
    return type;
  }

  @Override
  public Type getGenericType() {
    return genericType;
  }

  @Override
  public TypeHint getTypeHint() {
    return typeHint;
  }

  @Override
  public boolean isMaybeCopyable() {
    return maybeCopyable;
  }

  @Override
  public boolean isReferenceType() {
    return referenceType;
  }

  @Override
  public Class<?> getDeclaringClass() {
    return this.field.getDeclaringClass();
  }

  @Override
  public boolean isReadOnly() {
    // Read-only exactly when the field is declared final; other modifiers such as private do not
    // change the answer.
    return (Modifier.FINAL & this.field.getModifiers()) != 0;

  }

  @Override
  public boolean isWriteOnly() {
    // Always false for a field-backed property.
    return false;
  }

  public final Field getField() {
    return field;
  }

  @Override
  public String toString() {
    return "field " + field.getName() + ",type=" + type.getName() +
        ",index=" + propertyIndex + "subIndex=" + propertySubIndex;
  }

  @Override
  public boolean isAbstract() {
    // Always false here; ReflectiveDescriptorBuilder only checks this flag on method-backed
    // properties.
    return false;
  }

}

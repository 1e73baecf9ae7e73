/*
 * Builds the identifiers and small code elements that generated classes use. escape turns a type
 * name into an identifier. indexedName adds a numeric suffix, and the field and value helpers
 * build on it. The class-name methods add a suffix tag and the class's identity hash code to the
 * escaped simple name. Every member is static.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

/**
 * This class contains the factory methods to make the names of the generating
 * elements.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class GeneratedNames {

  private GeneratedNames() {

  }

  /**
   * Dots become underscores and the array brackets become "_ARR". For example,
   * "java.lang.String[]" gives "java_lang_String_ARR", which is usable inside an identifier.
   */
  public static String escape(String fullClassName) {
    String base = fullClassName.replace('.', '_');
    return StringUtil.replace(base, "[]", "_ARR");
  }

  /**
   * Joins the escaped type name and the index with an underscore; type "int" with index 2 gives
   * "int_2".
   */
  public static String indexedName(TypeReference ref, int index) {
    return new StringBuilder(escape(ref.getName())).append("_").append(index).toString();
  }

  public static FieldDeclaration newIndexedField(TypeReference ref, int index) {
    // Modifier value 1 is public, as in java.lang.reflect.Modifier.
    return new FieldDeclaration(ref, indexedName(ref, index)).setModifiers(1);
  }

  public static <T> FieldDeclaration newSourceField(PropertyList<T, ? extends PropertyInfo<?>> propertyList) {
    return new FieldDeclaration(BuilderUtil.getType(propertyList.getType()), sourceName);
  }

  public static final String sourceName = "source";

  public static NamedElement variableOfValue(NamedElement construct, TypeReference ref, String name) {
    return BuilderUtil.VariableOfValue(construct, new FieldDeclaration(ref, name));
  }

  /**
   * A Property becomes a parameter named from its type and capacity, and a FieldProperty becomes a
   * read of its field from the "source" variable. Any other PropertyInfo throws.
   */
  public static <T> NamedElement propertyValue(final PropertyInfo<?> property) {
    if (property instanceof Property) {
      TypeReference ref = BuilderUtil.getType(property.getType());
      return new ParameterRef(ref, indexedName(ref, property.capacity()));
    }
    if (property instanceof FieldProperty) {
      ParameterRef ref = new ParameterRef(property.getType(), property.getName());
      return BuilderUtil.VariableOfValue(BuilderUtil.getConstantValue(sourceName), ref);
    }
    throw new IllegalStateException("[sCGBl1001]");
  }

  public static <T> String staticClassName(PropertyList<T, ? extends PropertyInfo<?>> list) {
    Class<T> clazz = list.getType();
    // The identity hash code separates classes that share a simple name but come from different
    // packages. Identity hashes can collide, so uniqueness is not guaranteed. The tags _SCLZ,
    // _WKCLZ and _MSCLZ keep the three kinds of name apart for the same class.
    return new StringBuilder(escape(clazz.getSimpleName())).append("_SCLZ").append(System.identityHashCode(clazz)).toString();
  }

  public static <T> String withKeyClassName(WithKeyProperties<T, ? extends WithKeyProperty<?>> list) {
    Class<T> clazz = list.getType();
    return new StringBuilder(escape(clazz.getSimpleName())).append("_WKCLZ").append(System.identityHashCode(clazz)).toString();
  }

  public static <T> String multiSetClassName(WithKeyProperties<T, ? extends WithKeyProperty<?>> list) {
    Class<T> clazz = list.getType();
    return new StringBuilder(escape(clazz.getSimpleName())).append("_MSCLZ").append(System.identityHashCode(clazz)).toString();
  }
}

package com.eltabex.eva;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.BeanProperty;
import com.eltabex.eva.bean.SuperMethods;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.impl.FixedHashMap;
import com.eltabex.eva.impl.PropertyDescriptor;
import com.eltabex.eva.impl.SubIndexProvider;
import com.eltabex.eva.util.TypeHint;

import java.lang.reflect.InvocationTargetException;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@Obfuscate(Obfuscate.Reason.IMP)
public final class SimplePropertiesUtil
{

  private SimplePropertiesUtil()
  {

  }

  /**
   * For names whose second character is upper case (e.g. "xValue"), returns
   * the name with its first character upper-cased; otherwise null.
   */
  private static String capitalizeLeadingChar(final String s)
  {
    // Names of length 0 or 1 return null, so "x" is indexed only under itself. A null name throws
    // NullPointerException here.
    if (s.length() > 1) {
      final char c2;
      if (Character.isUpperCase(c2 = s.charAt(1))) {
        final char c1 = s.charAt(0);
        // For "xValue" the second character 'V' is upper case, so this returns "XValue"; for
        // "value" it returns null. A name that already starts upper case, such as "URL", comes
        // back unchanged.
        return Character.toUpperCase(c1) + s.substring(1);
      }
    }
    return null;
  }

  /**
   * The first pass gathers every key so the map can be created from the full key set before
   * anything is put. The second pass puts the entries in argument order. When two properties share
   * a key, the later one wins: with "xValue" then "XValue", the key "xValue" maps to the first
   * property but "XValue" ends up on the second. With no arguments the map is built from an empty
   * key set and nothing is put.
   */
  @SafeVarargs
  public static <T extends PropertyDescriptor<?>> Map<String, T> indexByName(
      final T... properties)
  {
    Set<String> propNames = new HashSet<>();
    for (final T property : properties) {
      final String propName = property.getName();
      propNames.add(propName);
      final String cname;
      // The second pass derives the same key again, so both passes must use the same rule or the
      // map would receive keys missing from the set it was built from.
      if ((cname = capitalizeLeadingChar(propName)) != null) {
        propNames.add(cname);
      }
    }
    // The set holds every key the loop below puts, with repeated keys collapsed to one.
    final Map<String, T> map = FixedHashMap.of(propNames);
    for (final T property : properties) {
      final String propName = property.getName();
      map.put(propName, property);
      final String cname;
      if ((cname = capitalizeLeadingChar(propName)) != null) {
        map.put(cname, property);
      }
    }
    return map;
  }

  private static Comparator<PropertyDescriptor<?>> subIndexComparator;

  static {
    new SubIndexComparator();
  }

  /**
   * Orders descriptors by ascending sub-index. It implements the raw Comparator, so compare
   * accepts any objects and casts them; an argument that is not a PropertyDescriptor throws
   * ClassCastException.
   */
  static final class SubIndexComparator
      implements java.util.Comparator
  {

    private SubIndexComparator()
    {

    }

    private static int compareBySubIndex(
        final PropertyDescriptor<?> th1,
        final PropertyDescriptor<?> th2) {
      // Negative when th1 has the smaller sub-index: sub-indexes 2 and 5 give -3, and equal ones
      // give 0.
      return th1.getPropertySubIndex() - th2.getPropertySubIndex();
    }

    @Override
    public final int compare(final Object o1, final Object o2)
    {
      return compareBySubIndex((PropertyDescriptor<?>) o1,
          (PropertyDescriptor<?>) o2);
    }

  }

  /**
   * One zero-length array shared by every empty group from groupByTypeHint, so empty groups
   * allocate nothing and several PropertyGroups can hold the same array.
   */
  private static PropertyDescriptor<?>[] emptyProperties =
      new PropertyDescriptor[0];

  /**
   * Places each property at its own sub-index within the group for its type hint, so the resulting
   * arrays are indexed by sub-index and getAtSubIndex can find a property by hint and sub-index
   * directly. Two INT properties with sub-indexes 1 and 0 end up as intProps[0] and intProps[1],
   * whatever their order in the input. Groups that receive no properties become the shared empty
   * array.
   */
  @SuppressWarnings("unchecked")
  public static <T extends PropertyDescriptor<?>> SubIndexProvider<T> groupByTypeHint(
      final T[] properties)
  {
    // Every group starts as the shared CollectionsEx.EMPTY_LISTEX. Each case below replaces its
    // group with whatever CollectionsEx.tryNew returns for it before storing into it.
    ArrayListEx<T> booleanGroup = CollectionsEx.EMPTY_LISTEX;
    ArrayListEx<T> byteGroup = CollectionsEx.EMPTY_LISTEX;
    ArrayListEx<T> charGroup = CollectionsEx.EMPTY_LISTEX;
    ArrayListEx<T> shortGroup = CollectionsEx.EMPTY_LISTEX;
    ArrayListEx<T> intGroup = CollectionsEx.EMPTY_LISTEX;
    ArrayListEx<T> longGroup = CollectionsEx.EMPTY_LISTEX;
    ArrayListEx<T> floatGroup = CollectionsEx.EMPTY_LISTEX;
    ArrayListEx<T> doubleGroup = CollectionsEx.EMPTY_LISTEX;
    ArrayListEx<T> strGroup = CollectionsEx.EMPTY_LISTEX;
    ArrayListEx<T> bytesGroup = CollectionsEx.EMPTY_LISTEX;
    ArrayListEx<T> dateGroup = CollectionsEx.EMPTY_LISTEX;
    ArrayListEx<T> objGroup = CollectionsEx.EMPTY_LISTEX;

    for (final T props : properties) {
      // A null type hint makes this switch throw NullPointerException. A hint not listed below
      // reaches the default and throws [eCGSl1001].
      switch (props.getTypeHint()) {
        case BOOLEAN:
          booleanGroup = CollectionsEx.tryNew(booleanGroup);
          // set rather than add: the property goes to the position named by its sub-index, so
          // input order does not matter.
          booleanGroup.set(props.getPropertySubIndex(), props);
          break;
        case BYTE:
          byteGroup = CollectionsEx.tryNew(byteGroup);
          byteGroup.set(props.getPropertySubIndex(), props);
          break;
        case CHAR:
          charGroup = CollectionsEx.tryNew(charGroup);
          charGroup.set(props.getPropertySubIndex(), props);
          break;
        case SHORT:
          shortGroup = CollectionsEx.tryNew(shortGroup);
          shortGroup.set(props.getPropertySubIndex(), props);
          break;
        case INT:
          intGroup = CollectionsEx.tryNew(intGroup);
          intGroup.set(props.getPropertySubIndex(), props);
          break;
        case LONG:
          longGroup = CollectionsEx.tryNew(longGroup);
          longGroup.set(props.getPropertySubIndex(), props);
          break;
        case FLOAT:
          floatGroup = CollectionsEx.tryNew(floatGroup);
          floatGroup.set(props.getPropertySubIndex(), props);
          break;
        case DOUBLE:
          doubleGroup = CollectionsEx.tryNew(doubleGroup);
          doubleGroup.set(props.getPropertySubIndex(), props);
          break;
        case STR:
          strGroup = CollectionsEx.tryNew(strGroup);
          strGroup.set(props.getPropertySubIndex(), props);
          break;
        case BYTES:
          bytesGroup = CollectionsEx.tryNew(bytesGroup);
          bytesGroup.set(props.getPropertySubIndex(), props);
          break;
        case DATE:
          dateGroup = CollectionsEx.tryNew(dateGroup);
          dateGroup.set(props.getPropertySubIndex(), props);
          break;
        case OBJECT:
          objGroup = CollectionsEx.tryNew(objGroup);
          objGroup.set(props.getPropertySubIndex(), props);
          break;
        default:
          throw new IllegalStateException("[eCGSl1001]");
      }
    }

    // Each array is sized exactly to its group, with the shared empty array for empty groups, so
    // the toArray calls below can fill these very arrays.
    final PropertyDescriptor<?>[] boolGroupArr = booleanGroup.size() == 0 ?
        emptyProperties : new PropertyDescriptor[booleanGroup.size()];

    final PropertyDescriptor<?>[] byteGroupArr = byteGroup.size() == 0 ?
        emptyProperties : new PropertyDescriptor[byteGroup.size()];

    final PropertyDescriptor<?>[] charGroupArr = charGroup.size() == 0 ?
        emptyProperties : new PropertyDescriptor[charGroup.size()];

    final PropertyDescriptor<?>[] shortGroupArr = shortGroup.size() == 0 ?
        emptyProperties : new PropertyDescriptor[shortGroup.size()];

    final PropertyDescriptor<?>[] intGroupArr = intGroup.size() == 0 ?
        emptyProperties : new PropertyDescriptor[intGroup.size()];

    final PropertyDescriptor<?>[] longGroupArr = longGroup.size() == 0 ?
        emptyProperties : new PropertyDescriptor[longGroup.size()];

    final PropertyDescriptor<?>[] floatGroupArr = floatGroup.size() == 0 ?
        emptyProperties : new PropertyDescriptor[floatGroup.size()];

    final PropertyDescriptor<?>[] doubleGroupArr = doubleGroup.size() == 0 ?
        emptyProperties : new PropertyDescriptor[doubleGroup.size()];

    final PropertyDescriptor<?>[] strGroupArr = strGroup.size() == 0 ?
        emptyProperties : new PropertyDescriptor[strGroup.size()];

    final PropertyDescriptor<?>[] bytesGroupArr = bytesGroup.size() == 0 ?
        emptyProperties : new PropertyDescriptor[bytesGroup.size()];

    final PropertyDescriptor<?>[] dateGroupArr = dateGroup.size() == 0 ?
        emptyProperties : new PropertyDescriptor[dateGroup.size()];

    final PropertyDescriptor<?>[] objGroupArr = objGroup.size() == 0 ?
        emptyProperties : new PropertyDescriptor[objGroup.size()];

    // The returned arrays are discarded and only the arrays passed in reach PropertyGroups, so
    // these calls must fill them in place.
    booleanGroup.toArray(boolGroupArr);
    byteGroup.toArray(byteGroupArr);
    charGroup.toArray(charGroupArr);
    shortGroup.toArray(shortGroupArr);
    intGroup.toArray(intGroupArr);
    longGroup.toArray(longGroupArr);
    floatGroup.toArray(floatGroupArr);
    doubleGroup.toArray(doubleGroupArr);
    strGroup.toArray(strGroupArr);
    bytesGroup.toArray(bytesGroupArr);
    dateGroup.toArray(dateGroupArr);
    objGroup.toArray(objGroupArr);

    // The arrays must follow the constructor's parameter order; swapping two would file every
    // property of one type under another hint.
    return new PropertyGroups<>(
        boolGroupArr,
        byteGroupArr,
        charGroupArr,
        shortGroupArr,
        intGroupArr,
        longGroupArr,
        floatGroupArr,
        doubleGroupArr,
        strGroupArr,
        bytesGroupArr,
        dateGroupArr,
        objGroupArr);
  }

  /**
   * Holds one descriptor array per type hint, each indexed by sub-index. It also hosts the static
   * value accessors that dispatch on the same hint and sub-index.
   */
  @Obfuscate(Obfuscate.Reason.IMP)
  public static class PropertyGroups<T extends PropertyDescriptor<?>>
      implements SubIndexProvider<T>
  {

    /**
     * Each array is kept as passed; groupByTypeHint puts at position i the property whose
     * sub-index is i.
     */
    private PropertyDescriptor<?>[] booleanProps;
    private PropertyDescriptor<?>[] byteProps;
    private PropertyDescriptor<?>[] charProps;
    private PropertyDescriptor<?>[] shortProps;
    private PropertyDescriptor<?>[] intProps;
    private PropertyDescriptor<?>[] longProps;
    private PropertyDescriptor<?>[] floatProps;
    private PropertyDescriptor<?>[] doubleProps;
    private PropertyDescriptor<?>[] strProps;
    private PropertyDescriptor<?>[] bytesProps;
    private PropertyDescriptor<?>[] dateProps;
    private PropertyDescriptor<?>[] objectProps;

    /**
     * Keeps references to the given arrays without copying them, so later writes to an array by
     * its creator show through getAtSubIndex.
     */
    public PropertyGroups(
        final PropertyDescriptor<?>[] booleanProps,
        final PropertyDescriptor<?>[] byteProps,
        final PropertyDescriptor<?>[] charProps,
        final PropertyDescriptor<?>[] shortProps,
        final PropertyDescriptor<?>[] intProps,
        final PropertyDescriptor<?>[] longProps,
        final PropertyDescriptor<?>[] floatProps,
        final PropertyDescriptor<?>[] doubleProps,
        final PropertyDescriptor<?>[] strProps,
        final PropertyDescriptor<?>[] bytesProps,
        final PropertyDescriptor<?>[] dateProps,
        final PropertyDescriptor<?>[] objectProps) {
      this.booleanProps = booleanProps;
      this.byteProps = byteProps;
      this.charProps = charProps;
      this.shortProps = shortProps;
      this.intProps = intProps;
      this.longProps = longProps;
      this.floatProps = floatProps;
      this.doubleProps= doubleProps;
      this.strProps = strProps;
      this.bytesProps = bytesProps;
      this.dateProps = dateProps;
      this.objectProps = objectProps;
    }

    /**
     * Picks the array for the hint and returns its element at index. An index outside the array
     * throws ArrayIndexOutOfBoundsException, so any index throws for a hint with no properties.
     * The cast to T is unchecked and cannot fail here; a wrong type only shows where the caller
     * uses the result.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final T
        getAtSubIndex(
            final TypeHint hint,
            final int index)
    {
      switch (hint)
      {
        case BOOLEAN: return ((T) booleanProps[index]);
        case BYTE: return ((T) byteProps[index]);
        case CHAR: return ((T) charProps[index]);
        case SHORT: return ((T) shortProps[index]);
        case INT: return ((T) intProps[index]);
        case LONG: return ((T) longProps[index]);
        case FLOAT: return ((T) floatProps[index]);
        case DOUBLE: return ((T) doubleProps[index]);
        case STR: return ((T) strProps[index]);
        case BYTES: return ((T) bytesProps[index]);
        case DATE: return ((T) dateProps[index]);
        case OBJECT: return ((T) objectProps[index]);
        default:
          throw new IllegalStateException("[eCGSl1002]");
      }
    }

    /**
     * Leaves every group array null, so getAtSubIndex on such an instance throws
     * NullPointerException.
     */
    private PropertyGroups()
    {

    }

    /**
     * A SuperMethods bean is read through the typed $getSuper* method chosen by the property's
     * type hint, passing the property's sub-index. Any other bean is read by invoking the
     * property's getter. A null bean takes the reflective branch, where invoking an instance
     * getter throws an unwrapped NullPointerException. Reflection failures are rethrown as
     * IllegalStateException with codes [bCGSl1001] to [bCGSl1003]. The original exception is kept
     * as the cause and its message is appended; a null message appends the text "null".
     */
    public static <T> Object
        getPropertyValue(
            final Object bean,
            final BeanProperty<?> operProp)
    {
      if (bean instanceof SuperMethods) {
        final SuperMethods superBean = (SuperMethods) bean;
        switch (operProp.getTypeHint())
        {
          case BOOLEAN:
            return (superBean.$getSuperBool(operProp.getPropertySubIndex()));
          case BYTE:
            return (superBean.$getSuperByte(operProp.getPropertySubIndex()));
          case CHAR:
            return (superBean.$getSuperChar(operProp.getPropertySubIndex()));
          case SHORT:
            return (superBean.$getSuperShort(operProp.getPropertySubIndex()));
          case INT:
            return (superBean.$getSuperInt(operProp.getPropertySubIndex()));
          case LONG:
            return (superBean.$getSuperLong(operProp.getPropertySubIndex()));
          case FLOAT:
            return (superBean.$getSuperFloat(operProp.getPropertySubIndex()));
          case DOUBLE:
            return (superBean.$getSuperDouble(operProp.getPropertySubIndex()));
          case STR:
            return (superBean.$getSuperStr(operProp.getPropertySubIndex()));
          case BYTES:
            return (superBean.$getSuperBytes(operProp.getPropertySubIndex()));
          case DATE:
            return (superBean.$getSuperDate(operProp.getPropertySubIndex()));
          case OBJECT:
            return (superBean.$getSuperObj(operProp.getPropertySubIndex()));
          default:
            throw new IllegalStateException("[bCGSl1004]");
        }
      } else {
        try {
          return operProp.getGetMethod().invoke(bean);
        } catch (IllegalArgumentException e) {
          throw new IllegalStateException("[bCGSl1001]" + e.getMessage(), e);
        } catch (IllegalAccessException e) {
          throw new IllegalStateException("[bCGSl1002]" + e.getMessage(), e);
        } catch (InvocationTargetException e) {
          throw new IllegalStateException("[bCGSl1003]" + e.getMessage(), e);
        }
      }
    }

    /**
     * Same typed dispatch as the SuperMethods branch of getPropertyValue, for callers that already
     * hold a SuperMethods bean. Its default uses the same code [bCGSl1004], so that code alone
     * does not tell which method threw.
     */
    public static <T> Object getSuperPropertyValue(
        final SuperMethods<T> superBean,
        final BeanProperty<?> operProp)
    {
      switch (operProp.getTypeHint())
      {
        case BOOLEAN:
          return (superBean.$getSuperBool(operProp.getPropertySubIndex()));
        case BYTE:
          return (superBean.$getSuperByte(operProp.getPropertySubIndex()));
        case CHAR:
          return (superBean.$getSuperChar(operProp.getPropertySubIndex()));
        case SHORT:
          return (superBean.$getSuperShort(operProp.getPropertySubIndex()));
        case INT:
          return (superBean.$getSuperInt(operProp.getPropertySubIndex()));
        case LONG:
          return (superBean.$getSuperLong(operProp.getPropertySubIndex()));
        case FLOAT:
          return (superBean.$getSuperFloat(operProp.getPropertySubIndex()));
        case DOUBLE:
          return (superBean.$getSuperDouble(operProp.getPropertySubIndex()));
        case STR:
          return (superBean.$getSuperStr(operProp.getPropertySubIndex()));
        case BYTES:
          return (superBean.$getSuperBytes(operProp.getPropertySubIndex()));
        case DATE:
          return (superBean.$getSuperDate(operProp.getPropertySubIndex()));
        case OBJECT:
          return (superBean.$getSuperObj(operProp.getPropertySubIndex()));
        default:
          throw new IllegalStateException("[bCGSl1004]");
      }
    }

    /**
     * Writes a value using the same split as getPropertyValue. On the SuperMethods path the value
     * is cast to the wrapper type of the hint, so an Integer passed for a LONG property throws
     * ClassCastException, which is not wrapped; OBJECT values pass uncast. On the reflective path,
     * a value the setter cannot accept makes invoke throw IllegalArgumentException, which is
     * rethrown as [bCGSl1005].
     */
    public static
        <T> void
        setPropertyValue(
            final Object bean,
            final BeanProperty<?> operProp,
            final Object value)
    {
      if (bean instanceof SuperMethods) {
        final SuperMethods superBean = (SuperMethods) bean;
        switch (operProp.getTypeHint())
        {
          case BOOLEAN:
            superBean.$setSuperBool(operProp.getPropertySubIndex(), (Boolean) value);
            break;
          case BYTE:
            superBean.$setSuperByte(operProp.getPropertySubIndex(), (Byte) value);
            break;
          case CHAR:
            superBean.$setSuperChar(operProp.getPropertySubIndex(), (Character) value);
            break;
          case SHORT:
            superBean.$setSuperShort(operProp.getPropertySubIndex(), (Short) value);
            break;
          case INT:
            superBean.$setSuperInt(operProp.getPropertySubIndex(), (Integer) value);
            break;
          case LONG:
            superBean.$setSuperLong(operProp.getPropertySubIndex(), (Long) value);
            break;
          case FLOAT:
            superBean.$setSuperFloat(operProp.getPropertySubIndex(), (Float) value);
            break;
          case DOUBLE:
            superBean.$setSuperDouble(operProp.getPropertySubIndex(), (Double) value);
            break;
          case STR:
            superBean.$setSuperStr(operProp.getPropertySubIndex(), (String) value);
            break;
          case BYTES:
            superBean.$setSuperBytes(operProp.getPropertySubIndex(), (byte[]) value);
            break;
          case DATE:
            superBean.$setSuperDate(operProp.getPropertySubIndex(), (Date) value);
            break;
          case OBJECT:
            superBean.$setSuperObj(operProp.getPropertySubIndex(), value);
            break;
          default:
            throw new IllegalStateException("[bCGSl1008]");
        }
      } else {
        try {
          operProp.getSetMethod().invoke(bean, value);
        } catch (IllegalArgumentException e) {
          throw new IllegalStateException("[bCGSl1005]" + e.getMessage(), e);
        } catch (IllegalAccessException e) {
          throw new IllegalStateException("[bCGSl1006]" + e.getMessage(), e);
        } catch (InvocationTargetException e) {
          throw new IllegalStateException("[bCGSl1007]" + e.getMessage(), e);
        }
      }
    }

    /**
     * SuperMethods-only form of setPropertyValue with the same casts. A mismatched value throws
     * ClassCastException, and an unknown hint throws [bCGSl1008], the same code as the default in
     * setPropertyValue.
     */
    public static
        <T> void
        setSuperPropertyValue(
            final SuperMethods<T> superBean,
            final BeanProperty<?> operProp,
            final Object value)
    {
      switch (operProp.getTypeHint())
      {
        case BOOLEAN:
          superBean.$setSuperBool(operProp.getPropertySubIndex(), (Boolean) value);
          break;
        case BYTE:
          superBean.$setSuperByte(operProp.getPropertySubIndex(), (Byte) value);
          break;
        case CHAR:
          superBean.$setSuperChar(operProp.getPropertySubIndex(), (Character) value);
          break;
        case SHORT:
          superBean.$setSuperShort(operProp.getPropertySubIndex(), (Short) value);
          break;
        case INT:
          superBean.$setSuperInt(operProp.getPropertySubIndex(), (Integer) value);
          break;
        case LONG:
          superBean.$setSuperLong(operProp.getPropertySubIndex(), (Long) value);
          break;
        case FLOAT:
          superBean.$setSuperFloat(operProp.getPropertySubIndex(), (Float) value);
          break;
        case DOUBLE:
          superBean.$setSuperDouble(operProp.getPropertySubIndex(), (Double) value);
          break;
        case STR:
          superBean.$setSuperStr(operProp.getPropertySubIndex(), (String) value);
          break;
        case BYTES:
          superBean.$setSuperBytes(operProp.getPropertySubIndex(), (byte[]) value);
          break;
        case DATE:
          superBean.$setSuperDate(operProp.getPropertySubIndex(), (Date) value);
          break;
        case OBJECT:
          superBean.$setSuperObj(operProp.getPropertySubIndex(), value);
          break;
        default:
          throw new IllegalStateException("[bCGSl1008]");
      }
    }

    /**
     * Exchanges one property's value between two SuperMethods beans. bean1's value is saved before
     * bean1 is overwritten with bean2's, and the saved value then goes to bean2; writing bean1
     * first would lose its value. With INT values 3 and 7, the beans end with 7 and 3. Passing the
     * same bean twice leaves the value as it was.
     */
    private static <T> void
        swapSuperPropertyValues(
            final SuperMethods<T> superBean1,
            final SuperMethods<T> superBean2,
            final BeanProperty<?> operProp)
    {
      // One sub-index serves both beans, so the property must sit at the same sub-index in each.
      final int si = operProp.getPropertySubIndex();
      // Declared as Object so one variable serves every case; each case casts it back to the
      // wrapper type its setter takes.
      final Object value;
      switch (operProp.getTypeHint())
      {
        case BOOLEAN:
          value = superBean1.$getSuperBool(si);
          superBean1.$setSuperBool(si, superBean2.$getSuperBool(si));
          superBean2.$setSuperBool(si, (Boolean) value);
          break;
        case BYTE:
          value = superBean1.$getSuperByte(si);
          superBean1.$setSuperByte(si, superBean2.$getSuperByte(si));
          superBean2.$setSuperByte(si, (Byte) value);
          break;
        case CHAR:
          value = superBean1.$getSuperChar(si);
          superBean1.$setSuperChar(si, superBean2.$getSuperChar(si));
          superBean2.$setSuperChar(si, (Character) value);
          break;
        case SHORT:
          value = superBean1.$getSuperShort(si);
          superBean1.$setSuperShort(si, superBean2.$getSuperShort(si));
          superBean2.$setSuperShort(si, (Short) value);
          break;
        case INT:
          value = superBean1.$getSuperInt(si);
          superBean1.$setSuperInt(si, superBean2.$getSuperInt(si));
          superBean2.$setSuperInt(si, (Integer) value);
          break;
        case LONG:
          value = superBean1.$getSuperLong(si);
          superBean1.$setSuperLong(si, superBean2.$getSuperLong(si));
          superBean2.$setSuperLong(si, (Long) value);
          break;
        case FLOAT:
          value = superBean1.$getSuperFloat(si);
          superBean1.$setSuperFloat(si, superBean2.$getSuperFloat(si));
          superBean2.$setSuperFloat(si, (Float) value);
          break;
        case DOUBLE:
          value = superBean1.$getSuperDouble(si);
          superBean1.$setSuperDouble(si, superBean2.$getSuperDouble(si));
          superBean2.$setSuperDouble(si, (Double) value);
          break;
        case STR:
          value = superBean1.$getSuperStr(si);
          superBean1.$setSuperStr(si, superBean2.$getSuperStr(si));
          superBean2.$setSuperStr(si, (String) value);
          break;
        case BYTES:
          value = superBean1.$getSuperBytes(si);
          superBean1.$setSuperBytes(si, superBean2.$getSuperBytes(si));
          superBean2.$setSuperBytes(si, (byte[]) value);
          break;
        case DATE:
          value = superBean1.$getSuperDate(si);
          superBean1.$setSuperDate(si, superBean2.$getSuperDate(si));
          superBean2.$setSuperDate(si, (Date) value);
          break;
        case OBJECT:
          value = superBean1.$getSuperObj(si);
          superBean1.$setSuperObj(si, superBean2.$getSuperObj(si));
          superBean2.$setSuperObj(si, value);
          break;
        default:
          throw new IllegalStateException("[bCGSl1009]");
      }
    }
  }
}

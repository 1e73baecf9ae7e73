/*
 * Converts values to and from strings according to a declared class. Primitives, their wrappers,
 * String, Date, Calendar, Class and SimpleXMLElement are looked up by exact class in a static
 * table of IConverterImp instances. Enums go through Enum.valueOf and toString. Other types go
 * through a public static fromString/valueOf(String) or toString(T) found by reflection. Arrays
 * are written as their elements' strings joined by commas, and read back by splitting and
 * converting each part by the component type.
 */
package com.eltabex.eva.odm.string;

import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.HeapByteBuf;
import com.eltabex.eva.impl.StringUtil;
import com.eltabex.eva.odm.xml.SimpleXMLElement;
import com.eltabex.eva.odm.xml.SimpleXMLElementODC;
import com.eltabex.eva.util.EqualityUtil;
import com.eltabex.eva.util.ISODateFormater;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class StringObjectConverter {
  
  /**
   * One pair of conversions for a single type; the table maps classes to these, and
   * convertFromStr/convertToStr call them per value or per array element.
   */
  public static interface IConverterImp<T> {
    
    T convertFrom(String argV);
    String convertTo(T argT);
  }
  
  /**
   * Boolean.valueOf yields true only for "true" in any letter case; every other string, including
   * null, yields false.
   */
  public static final IConverterImp<Boolean> BOOL_CONVERTER = new IConverterImp<Boolean>() {

    @Override
    public Boolean convertFrom(String argV) {
      return Boolean.valueOf(argV);
    }

    @Override
    public String convertTo(Boolean argT) {
      return String.valueOf(argT);
    }
  };
  
  /**
   * Byte.decode accepts decimal, "0x"/"#" hex and leading-zero octal, so "010" gives 8; values
   * outside -128..127 throw NumberFormatException.
   */
  public static final IConverterImp<Byte> BYTE_CONVERTER = new IConverterImp<Byte>() {

    @Override
    public Byte convertFrom(String argV) {
      return Byte.decode(argV);
    }

    @Override
    public String convertTo(Byte argT) {
      return String.valueOf(argT);
    }
  };
  
  public static final IConverterImp<Character> CHAR_CONVERTER = new IConverterImp<Character>() {

    @Override
    public Character convertFrom(String argV) {
      // The string is a numeric code, not the character: "65" or "0x41" give 'A'. convertTo
      // writes the same decimal code, so 'A' becomes "65".
      return (char)Integer.decode(argV).intValue();
    }

    @Override
    public String convertTo(Character argT) {
      // A null character is written as "null", which Integer.decode rejects on the way back; codes
      // above 65535 wrap in the cast, so "65601" also gives 'A'.
      return argT==null?"null":String.valueOf((int)argT.charValue());
    }
  };
  
  /**
   * Like the other integral converters, decode reads hex and octal prefixes while convertTo writes
   * plain decimal.
   */
  public static final IConverterImp<Short> SHORT_CONVERTER = new IConverterImp<Short>() {

    @Override
    public Short convertFrom(String argV) {
      return Short.decode(argV);
    }

    @Override
    public String convertTo(Short argT) {
      return String.valueOf(argT);
    }
  };
  
  public static final IConverterImp<Integer> INT_CONVERTER = new IConverterImp<Integer>() {

    @Override
    public Integer convertFrom(String argV) {
      return Integer.decode(argV);
    }

    @Override
    public String convertTo(Integer argT) {
      return String.valueOf(argT);
    }
  };
  
  /**
   * parseFloat takes "NaN" and "Infinity" but not decode-style "0x10"; a hex float needs a binary
   * exponent, as in "0x1p3" for 8.0.
   */
  public static final IConverterImp<Float> FLOAT_CONVERTER = new IConverterImp<Float>() {

    @Override
    public Float convertFrom(String argV) {
      return Float.parseFloat(argV);
    }

    @Override
    public String convertTo(Float argT) {
      return String.valueOf(argT);
    }
  };
  
  public static final IConverterImp<Long> LONG_CONVERTER = new IConverterImp<Long>() {

    @Override
    public Long convertFrom(String argV) {
      return Long.decode(argV);
    }

    @Override
    public String convertTo(Long argT) {
      return String.valueOf(argT);
    }
  };
  
  public static final IConverterImp<Double> DOUBLE_CONVERTER = new IConverterImp<Double>() {

    @Override
    public Double convertFrom(String argV) {
      return Double.parseDouble(argV);
    }

    @Override
    public String convertTo(Double argT) {
      return String.valueOf(argT);
    }
  };
  
  public static final IConverterImp<String> STRING_CONVERTER = new IConverterImp<String>() {

    @Override
    public String convertFrom(String argV) {
      // Quoting is stripped only when StringUtil reports the value as quoted; any other text is
      // returned unchanged.
      if(StringUtil.isQuoted(argV)){
        return StringUtil.unquote(argV);
        
      }
      return argV;
    }

    @Override
    public String convertTo(String argT) {
      // Text that is already quoted is not quoted again, so reading back a value that was itself
      // quoted returns it without those quotes.
      if(StringUtil.isQuoted(argT)){
        return argT;
      }
      return StringUtil.quote(argT);
    }
  };
  
  public static final IConverterImp<Date> DATE_CONVERTER = new IConverterImp<Date>() {

    @Override
    public Date convertFrom(String argV) {
      // The literal CURRENT_TIMESTAMP is read as the moment of conversion, so two reads of it give
      // different dates; any other text goes to the ISO parser.
      if (EqualityUtil.eq("CURRENT_TIMESTAMP", argV)) {
        return Calendar.getInstance().getTime();
      } else {
        return ISODateFormater.toDate(argV);
      } 
    }

    @Override
    public String convertTo(Date argT) {
      return ISODateFormater.toDateTimeString(argT);
    }
  };
  
  public static final IConverterImp<Calendar> CALENDAR_CONVERTER = new IConverterImp<Calendar>() {

    @Override
    public Calendar convertFrom(String argV) {
      if (EqualityUtil.eq("CURRENT_TIMESTAMP", argV)) {
        return Calendar.getInstance();
      } else {
        return ISODateFormater.toCalendar(argV);
      }
    }

    @Override
    public String convertTo(Calendar argT) {
      return ISODateFormater.toDateTimeString(argT);
    }
  };
  
  public static final IConverterImp<Class<?>> CLASS_CONVERTER = new IConverterImp<Class<?>>() {

    @Override
    public Class<?> convertFrom(String argV) {
      {
        // Primitive names such as "int" cannot be loaded through a class loader, so they are
        // matched against the primitive classes first.
        if(argV.equals(boolean.class.getName())){
          return boolean.class;
        }
        if(argV.equals(byte.class.getName())){
          return byte.class;
        }
        if(argV.equals(char.class.getName())){
          return char.class;
        }
        if(argV.equals(short.class.getName())){
          return short.class;
        }
        if(argV.equals(int.class.getName())){
          return int.class;
        }
        if(argV.equals(long.class.getName())){
          return long.class;
        }
        if(argV.equals(float.class.getName())){
          return float.class;
        }
        if(argV.equals(double.class.getName())){
          return double.class;
        }
      }
      // The thread's context loader is preferred; this class's own loader is used when the thread
      // has none.
      ClassLoader loader=Thread.currentThread().getContextClassLoader();
      if (loader == null) {
        loader = StringObjectConverter.class.getClassLoader();
      }
      try {
        return loader.loadClass(argV);
      } catch (ClassNotFoundException e) {
        // A missing class is reported as IllegalArgumentException, with the original exception
        // kept as the cause.
        throw new IllegalArgumentException(
          "[sOISr1001]" + e.getMessage(), e);
      }
    }

    @Override
    public String convertTo(Class<?> argT) {
      return argT.getName();
    }
  };
  
  public static final IConverterImp<SimpleXMLElement> SIMPLEXMLELEMENT_CONVERTER = new IConverterImp<SimpleXMLElement>() {

    @Override
    public SimpleXMLElement convertFrom(String argV) {
      // The bytes come from the platform default charset, matching the new String in convertTo; a
      // negative data length is rejected before from parses the buffer.
      ByteBuf buf =HeapByteBuf.Wrap(argV.getBytes());
      if(SimpleXMLElementODC.INSTANCE.getDataLength(buf)<0){
        throw new IllegalArgumentException("[sOISr1002]");
      }
      return SimpleXMLElementODC.INSTANCE.from(buf);
    }

    @Override
    public String convertTo(SimpleXMLElement argT) {
      int len = SimpleXMLElementODC.INSTANCE.getContentLength(argT);
      if(len<0){
        throw new IllegalArgumentException("[sOISr1003]");
      }
      // The buffer is sized to exactly the content length reported for the element before the
      // element is written into it.
      ByteBuf buf = HeapByteBuf.Allocate(len); 
      SimpleXMLElementODC.INSTANCE.to(argT, buf);
      return new String(buf.Array());
    }
  };

  /**
   * Filled once in the static block and only read afterwards. Primitive and wrapper classes share
   * one converter, so int and Integer parse the same way. Lookups use the exact class, so
   * subclasses of Date or Calendar miss the table.
   */
  private static final Map<Class<?>,IConverterImp<?>> converterByType=new HashMap<Class<?>,IConverterImp<?>>();
  static{
    converterByType.put(boolean.class,BOOL_CONVERTER);
    converterByType.put(Boolean.class,BOOL_CONVERTER);
    converterByType.put(byte.class,BYTE_CONVERTER);
    converterByType.put(Byte.class,BYTE_CONVERTER);
    converterByType.put(short.class,SHORT_CONVERTER);
    converterByType.put(Short.class,SHORT_CONVERTER);
    converterByType.put(char.class,CHAR_CONVERTER);
    converterByType.put(Character.class,CHAR_CONVERTER);
    converterByType.put(int.class,INT_CONVERTER);
    converterByType.put(Integer.class,INT_CONVERTER);    
    converterByType.put(float.class,FLOAT_CONVERTER);
    converterByType.put(Float.class,FLOAT_CONVERTER);
    converterByType.put(long.class,LONG_CONVERTER);
    converterByType.put(Long.class,LONG_CONVERTER);
    converterByType.put(double.class,DOUBLE_CONVERTER);
    converterByType.put(Double.class,DOUBLE_CONVERTER);
    converterByType.put(String.class,STRING_CONVERTER);
    converterByType.put(Date.class,DATE_CONVERTER);    
    converterByType.put(Calendar.class,CALENDAR_CONVERTER);
    converterByType.put(Class.class,CLASS_CONVERTER);
    converterByType.put(SimpleXMLElement.class,SIMPLEXMLELEMENT_CONVERTER);
  }
  
  /**
   * Only static members exist, so no instance is ever made.
   */
  private StringObjectConverter(){}
  
  // Looks for a public static fromString(String) or valueOf(String) returning the given type.
  private static <T> Method findParser(Class<T> argC){
    Method method=null;
    try {
      // Lookup failures are swallowed, leaving method null. fromString is tried before valueOf,
      // and getMethod sees only public methods.
      method=argC.getMethod("fromString", String.class);
    } catch (SecurityException | NoSuchMethodException e) { 
    }
    if(method!=null){
      if(Modifier.isStatic(method.getModifiers())){
        // The return type must equal the class exactly; a static factory that returns a supertype
        // or subtype is skipped.
        if(method.getReturnType()==argC){
          return method;
        }
      }
    }
    try {
      method=argC.getMethod("valueOf", String.class);
    } catch (SecurityException | NoSuchMethodException e) {
    }
    if(method!=null){
      if(Modifier.isStatic(method.getModifiers())){
        if(method.getReturnType()==argC){
          return method;
        }
      }
    }
    return null;
  }
  
  // Looks for a public static toString(T) returning a String.
  private static <T> Method findToStringMethod(Class<T> argC){
    Method method=null;
    try {
      // The single parameter must be exactly the class itself, so Object's no-argument instance
      // toString never matches here.
      method = argC.getMethod("toString", argC);
    }catch(SecurityException | NoSuchMethodException e){   
    }
    if(method!=null){
      if(Modifier.isStatic(method.getModifiers())){
        if(method.getReturnType()==String.class){
          return method;
        }
      }
    }
    return null;
  }
  
  /**
   * The receiver is null because only static methods are passed in. Each reflective failure
   * becomes an IllegalStateException; for InvocationTargetException the parser's own exception,
   * such as NumberFormatException, sits one level deeper in the cause chain.
   */
  private static <T> Object invokeStatic(Method argM,Object argT){
    try {
      return argM.invoke(null, argT);
    } catch (IllegalArgumentException e) {
      throw new IllegalStateException("[sOISr1004]" + e.getMessage(), e);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException("[sOISr1005]" + e.getMessage(), e);
    } catch (InvocationTargetException e) {
      throw new IllegalStateException("[sOISr1006]" + e.getMessage(), e);
    }
  }

  @SuppressWarnings({ "unchecked", "rawtypes" })
  public static <T> T convertFromStr(Class<T> argC,String argS){
    if(argC==null){
      throw new IllegalArgumentException("[sOISr1007]parameter null.");      
    }
    if(Enum.class.isAssignableFrom(argC)){
      // Enum.valueOf needs the exact constant name.
      return (T)Enum.valueOf((Class)argC, argS);
    }
    // getComponentType is null for every non-array class, which routes the value to the
    // single-value path.
    Class<?> componentType=argC.getComponentType();
    if(componentType==null){
      IConverterImp<T> converter=(IConverterImp<T>)converterByType.get(argC);
      if(converter==null){
        Method method=findParser(argC);
        if(method==null){
          throw new IllegalArgumentException("[sOISr1008]Unsupported type.");
        }
        return (T)invokeStatic(method, argS);
      }
      return converter.convertFrom(argS);
    }
    // Array elements are comma separated and not trimmed. "1, 2" fails on " 2" for integers.
    // String.split drops trailing empty parts, so "1,2," gives two elements. An empty string,
    // which convertToStr writes for an empty array, gives an empty array.
    String[] overAllStrings=argS.isEmpty()?new String[0]:argS.split(",");
    int len=overAllStrings.length;
    // For a primitive component this creates, for example, an int[], and Array.set unboxes each
    // converted wrapper into it. A nested array type has no table entry and no parser, so it ends
    // in the exception below.
    Object value = Array.newInstance(componentType,len);
    IConverterImp<Object> converter=(IConverterImp<Object>)converterByType.get(componentType);
    if(converter==null){
      Method method=findParser(componentType);
      if(method==null){
        throw new IllegalArgumentException("[sOISr1009]Unsupported type.");
      }
      for(int i=0;i<len;i++){
        Array.set(value, i,invokeStatic(method, overAllStrings[i]));
      }
    }else{
      for(int i=0;i<len;i++){
        Array.set(value, i,converter.convertFrom(overAllStrings[i]));
      }
    }
    return (T)value;
  }
  
  /**
   * Checks run in the same order as in convertFromStr, except that String is returned before any
   * table lookup.
   */
  public static <T> String convertToStr(Class<T> argC,T argT){
    if(argC==null){
      throw new IllegalArgumentException("[sOISr1010]parameter null.");      
    }
    if(Enum.class.isAssignableFrom(argC)){
      // Enum values are written with toString, while convertFromStr reads them with valueOf by
      // constant name.
      return argT.toString();
    }
    if(argC==String.class){
      // Strings are returned as they are, without the quoting STRING_CONVERTER adds, though
      // convertFromStr does strip quotes; String array elements, by contrast, do go through
      // STRING_CONVERTER.
      return (String)argT;
    }
    Class<?> componentType=argC.getComponentType();
    if(componentType==null){
      @SuppressWarnings("unchecked")
      IConverterImp<T> converter=(IConverterImp<T>)converterByType.get(argC);
      if(converter==null){
        final Method toStringMethod=findToStringMethod(argC);
        if(toStringMethod==null){
          // With no converter and no static toString, the instance toString is used, and null
          // becomes "null".
          return argT==null?"null":argT.toString();
        }
        return (String)invokeStatic(toStringMethod,argT);
      }
      return converter.convertTo(argT);
    }else{
      // Each element is copied into an Object[], boxing primitives, so int[] and Integer[] share
      // one path.
      Object[] argTs=new Object[Array.getLength(argT)];
      for(int i=0;i<argTs.length;i++){
        argTs[i]=Array.get(argT,i);
      }
      final int len=argTs.length;
      if(len==0){
        // An empty array gives "", which convertFromStr reads back as an empty array.
        return "";
      }
      @SuppressWarnings("unchecked")
      IConverterImp<Object> converter=(IConverterImp<Object>)converterByType.get(componentType);
      if(converter==null){
        final Method method=findToStringMethod(componentType);
        if(method!=null){
          // The first element starts the builder and each later one is prefixed with a comma, so
          // {1, 16} gives "1,16" with no trailing comma.
          StringBuilder sb=new StringBuilder((String)invokeStatic(method,argTs[0]));
          for(int i=1;i<len;i++){
            sb.append(",").append((String)invokeStatic(method,argTs[i]));
          }
          return sb.toString(); 
        }else{
          StringBuilder sb=new StringBuilder(argTs[0]==null?"null":argTs[0].toString());
          for(int i=1;i<len;i++){
            sb.append(",").append(argTs[i]==null?"null":argTs[i].toString());
          }
          return sb.toString();
        }
      }else{
        // Table converters write each element, so String elements are quoted; commas inside an
        // element are not escaped.
        StringBuilder sb=new StringBuilder(converter.convertTo(argTs[0]));
        for(int i=1;i<len;i++){
          sb.append(",").append(converter.convertTo(argTs[i]));
        }
        return sb.toString();
      }
    }
  }
}

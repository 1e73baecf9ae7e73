/*
 * Shares prebuilt type references, method templates and helper builders across the bean code
 * generators that subclass it. Generators call defineConstructor to set a generated class's
 * package and superclass and to give it a constructor that passes its PropertyList "properties" on
 * to super. Alternatively, they call declareSuperMethods to add an interface and the
 * $glimpseArrayInf method. Typed accessors come from superGetterFor and superSetterFor, which
 * choose names and value types from a property's hint. buildComparatorField shares one comparator
 * field per comparator class through a map that the caller supplies. All state is static and
 * final.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.PropertiesUtil;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.sort.Comparator;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.bean.SuperMethods;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.store.BeanInitializerWrapper;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.sort.ComparatorUtil;
import com.eltabex.eva.util.ComparabilityUtil;
import com.eltabex.eva.util.Copyable;
import com.eltabex.eva.util.EqualityUtil;

import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class GeneratorSupport {
  
  protected static final TypeReference comparatorUtilType = BuilderUtil.getType(ComparatorUtil.class);
  protected static final AbstractMethodBuilder cachedComparatorMethod = new AbstractMethodBuilder("getCachedComparator").setParameters(GeneratorUtil.FACTORY_PARA1).setReturnType(GeneratorUtil.COMPARATOR);

  protected static final FieldDeclaration buildComparatorField(Map<Class<? extends Comparator>,FieldDeclaration> fieldIndex,ClassDeclaration decl,PropertyInfo<?> property) {
    Comparator clazz = property.getAnnotations().get(Comparator.class);
    if (clazz == null) {
      return null;
    }
    Class key = clazz.value();
    FieldDeclaration result = fieldIndex.get(key);
    if (result == null) {
      // The name comes from the size2 of the first property that needs this comparator class; for
      // example, size2 of 4 gives "$comparator_4".
      String fieldName = new StringBuilder("$comparator_").append(property.size2()).toString();
      // 2 | 8 | 16 is private static final under java.lang.reflect.Modifier, and the field is set
      // to ComparatorUtil.getCachedComparator(comparator class).
      result = new FieldDeclaration(GeneratorUtil.COMPARATOR,fieldName).setModifiers(2 | 8 | 16);
      result.setValue(newComparatorCall(key));
      decl.addMembers(result);
      fieldIndex.put(key, result);
    }
    return result;
  }
  protected static final MethodCall newComparatorCall(Class<? extends Comparator> clz) {
    return new MethodCall(comparatorUtilType, cachedComparatorMethod, clz);
  }

  protected static final AbstractMethodBuilder compareMethod = new AbstractMethodBuilder("compare").setReturnType(BuilderUtil.INT).setParameters(GeneratorUtil.FACTORY_PARA1,GeneratorUtil.FACTORY_PARA2);
  
  /**
   * Builds the generated expression field.compare(para1, para2) from the shared compare template.
   */
  protected static final MethodCall compareCall(FieldDeclaration field,ConstantValue para1,ConstantValue para2) {
    return new MethodCall(field,compareMethod,para1,para2);
  }
  
  /**
   * Every generated accessor takes this int "index" parameter first, and setters name their value
   * parameter "PARA".
   */
  public static final ParameterRef indexParam = new ParameterRef(BuilderUtil.INT,"index");
  public static final String paramPrefix = "PARA";
  
  public static MethodBuilder newOverrideMethod(TypeReference retType,String name) {
    return new MethodBuilder(name).setReturnType(retType).setParameters(new ParameterRef[]{indexParam}).setAnnotations(GeneratorUtil.OVERRIDE);
  }
  
  public static MethodBuilder newPropertyMethod(TypeReference paraType,String name) {
    return new MethodBuilder(name).setParameters(new ParameterRef[]{indexParam,new ParameterRef(paraType,paramPrefix)}).setAnnotations(GeneratorUtil.OVERRIDE);
  }
  
  /**
   * Maps the property's hint to a typed getter such as $getSuperInt with the matching return type.
   * A hint not listed here throws.
   */
  public static final MethodBuilder superGetterFor(PropertyInfo<?> property) {
    switch(property.getHint()) {
      case BOOLEAN: return newOverrideMethod(BuilderUtil.BOOLEAN,"$getSuperBool");
      case BYTES: return newOverrideMethod(BuilderUtil.BYTES,"$getSuperBytes");
      case CHAR: return newOverrideMethod(BuilderUtil.CHAR,"$getSuperChar");
      case DATE: return newOverrideMethod(BuilderUtil.DATE,"$getSuperDate");
      case DOUBLE: return newOverrideMethod(BuilderUtil.DOUBLE,"$getSuperDouble");
      case INT: return newOverrideMethod(BuilderUtil.INT,"$getSuperInt");
      case LONG: return newOverrideMethod(BuilderUtil.LONG,"$getSuperLong");
      case BYTE: return newOverrideMethod(BuilderUtil.BYTE,"$getSuperByte");
      case SHORT: return newOverrideMethod(BuilderUtil.SHORT,"$getSuperShort");
      case FLOAT: return newOverrideMethod(BuilderUtil.FLOAT,"$getSuperFloat");
      case OBJECT: return newOverrideMethod(BuilderUtil.OBJECT,"$getSuperObj");
      case STR: return newOverrideMethod(BuilderUtil.STRING,"$getSuperStr");
      default: throw new IllegalStateException("[sCGBv1001]");
    }
  }
  
  /**
   * Mirrors superGetterFor: each hint maps to the $setSuper setter for the same type. An unknown
   * hint throws.
   */
  public static final MethodBuilder superSetterFor(PropertyInfo<?> property) {
    switch(property.getHint()) {
      case BOOLEAN: return newPropertyMethod(BuilderUtil.BOOLEAN,"$setSuperBool");
      case BYTES: return newPropertyMethod(BuilderUtil.BYTES,"$setSuperBytes");
      case CHAR: return newPropertyMethod(BuilderUtil.CHAR,"$setSuperChar");
      case DATE: return newPropertyMethod(BuilderUtil.DATE,"$setSuperDate");
      case DOUBLE: return newPropertyMethod(BuilderUtil.DOUBLE,"$setSuperDouble");
      case INT: return newPropertyMethod(BuilderUtil.INT,"$setSuperInt");
      case LONG: return newPropertyMethod(BuilderUtil.LONG,"$setSuperLong");
      case BYTE: return newPropertyMethod(BuilderUtil.BYTE,"$setSuperByte");
      case SHORT: return newPropertyMethod(BuilderUtil.SHORT,"$setSuperShort");
      case FLOAT: return newPropertyMethod(BuilderUtil.FLOAT,"$setSuperFloat");
      case OBJECT: return newPropertyMethod(BuilderUtil.OBJECT,"$setSuperObj");
      case STR: return newPropertyMethod(BuilderUtil.STRING,"$setSuperStr");
      default: throw new IllegalStateException("[sCGBv1002]");
    }
  }
  
  protected static final TypeReference arrayInfType = BuilderUtil.getType(ArrayInf.class);
  protected static final TypeReference keyedType = BuilderUtil.getType(KeyedArrayInf.class);

  protected static final TypeReference gettersType = BuilderUtil.getType(KeyedArrayInf.class);
  protected static final TypeReference propertyType = BuilderUtil.getType(PropertyList.class);
  protected static final ParameterRef propertiesField = new ParameterRef(propertyType,"properties");
  /**
   * Template for the call super(properties) that defineConstructor puts in each generated
   * constructor.
   */
  protected static final AbstractMethodBuilder superConstructor = new AbstractMethodBuilder(BuilderUtil.SUPER.value()).setParameters(propertiesField);
  public static final TypeReference superMethodsType = BuilderUtil.getType(SuperMethods.class);
  protected static final Package packageRef = GeneratorSupport.class.getPackage();
  /**
   * Generates $glimpseArrayInf so that it returns this, matching the behavior AbstractArrayInf
   * gives to hand-written subclasses.
   */
  protected static final MethodBuilder glimpseMethod = new MethodBuilder("$glimpseArrayInf").setAnnotations(GeneratorUtil.OVERRIDE).setReturnType(arrayInfType).addContent(new ReturnStatement().setValue(BuilderUtil.THIS));
  
  /**
   * Places the class in this package, appends superType to its existing interfaces without
   * replacing them, and adds $glimpseArrayInf.
   */
  protected static void declareSuperMethods(ClassDeclaration decl,TypeReference superType) {
    decl.setPackage(packageRef);
    decl.setInterfaces(GeneratorUtil.merge(decl.getInterfaces(), superType));
    decl.addMembers(glimpseMethod);
  }
  
  /**
   * Also sets the package, then makes type the superclass. The constructor takes only the
   * properties list and passes it to super before ending the statement, then is added to the
   * declaration and returned for more content.
   */
  protected static ConstructorDeclaration defineConstructor(ClassDeclaration decl,
          TypeReference type) {
    decl.setPackage(packageRef);
    decl.setSuperClass(type);
    ConstructorDeclaration result = new ConstructorDeclaration(decl)
    .setParameters(new ParameterRef[]{propertiesField}).addArguments(new MethodCall(BuilderUtil.THIS, superConstructor,propertiesField),BuilderUtil.STAT_END);
    decl.addMembers(result);
    return result;
  }
  
  protected GeneratorSupport() {
    
  }
  
  protected static MethodBuilder constantIntMethod(String name,int value) {
    return new MethodBuilder(name).setReturnType(BuilderUtil.INT).setAnnotations(GeneratorUtil.OVERRIDE).addContent(new ReturnStatement().setConstant(value));
  }
  
  protected static final TypeReference beanInitializerType = BuilderUtil.getType(BeanInitializerWrapper.class);
  protected static final TypeReference propertyHolderType = BuilderUtil.getType(AbstractPropertyHolder.class);
  protected static final TypeReference copyableType = BuilderUtil.getType(Copyable.class);
  protected static final TypeReference propertyBeanType = BuilderUtil.getType(PropertyBean.class);
  
  /**
   * Templates for calls to the copy methods, both typed to return Object.
   */
  protected final static AbstractMethodBuilder shallowCopyMethod = new AbstractMethodBuilder("$shallowCopy").setReturnType(BuilderUtil.OBJECT);
  protected final static AbstractMethodBuilder deepCopyMethod = new AbstractMethodBuilder("$deepCopy").setReturnType(BuilderUtil.OBJECT);
  protected final static ParameterRef objectPara = new ParameterRef(BuilderUtil.OBJECT, "para");
  protected final static ParameterRef arrayInfPara = new ParameterRef(BuilderUtil.getType(ArrayInf.class), "para");
  
  protected static final TypeReference equalityUtilType = BuilderUtil.getType(EqualityUtil.class);
  protected static final TypeReference propertiesUtilType = BuilderUtil.getType(PropertiesUtil.class);
  /**
   * Templates for two-argument equality and comparison helpers and a one-argument strict hash, all
   * of which generated code calls.
   */
  protected static final AbstractMethodBuilder eqMethod = new AbstractMethodBuilder("eq").setParameters(GeneratorUtil.FACTORY_PARA1,GeneratorUtil.FACTORY_PARA2).setReturnType(BuilderUtil.BOOLEAN);
  protected static final AbstractMethodBuilder strictlyEqMethod = new AbstractMethodBuilder("strictlyEq").setParameters(GeneratorUtil.FACTORY_PARA1,GeneratorUtil.FACTORY_PARA2).setReturnType(BuilderUtil.BOOLEAN);
  protected static final AbstractMethodBuilder strictlyHashcodeMethod = new AbstractMethodBuilder("strictlyHashcode").setParameters(GeneratorUtil.FACTORY_PARA1).setReturnType(BuilderUtil.INT);
  protected static final AbstractMethodBuilder strictlyCompareMethod = new AbstractMethodBuilder("strictlyCompare").setParameters(GeneratorUtil.FACTORY_PARA1,GeneratorUtil.FACTORY_PARA2).setReturnType(BuilderUtil.INT);
  
  protected static final ParameterRef keyedPara = new ParameterRef(BuilderUtil.getType(KeyedArrayInf.class), "para");
  protected static final TypeReference comparabilityUtilType = BuilderUtil.getType(ComparabilityUtil.class);
  
}

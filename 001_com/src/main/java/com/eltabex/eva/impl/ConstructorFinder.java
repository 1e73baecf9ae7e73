package com.eltabex.eva.impl;

import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.cg.cglib.GeneratorUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Lookups try the primitive form of each argument type first, then its runtime type, then a search
 * that tolerates subtypes and varargs.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class ConstructorFinder {

  /**
   * Finds the public no-argument constructor of the given class,
   * or null if there is none.
   */
  private static <T> Constructor<T> findNoArgConstructor(Class<T> type) {
    // A security refusal and a missing constructor both give null, so callers cannot tell the two
    // apart.
    try {
      return type.getConstructor(GeneratorUtil.EMPTY_CLASS_ARR);
    } catch (SecurityException | NoSuchMethodException e) {
    }
    return null;
  }

  /**
   * Find the public constructor for the given class and argument.
   * <p/>
   * First the primitive counterpart of the argument's runtime type is tried,
   * then the runtime type itself. If neither matches exactly, the public
   * constructors are searched for one whose resolved parameter types accept
   * the argument types, including a trailing varargs parameter.
   */
  private static <T> Constructor<T> findConstructor(Class<T> type, Object arg) {
    // A null argument has no runtime type to look up, so no constructor is guessed for it.
    if (arg == null) {
      return null;
    }
    // Wrappers become primitives first. An Integer argument tries a constructor taking int before
    // one taking Integer, so the int form wins when both exist.
    Class<?> paramType = PrimitiveTypes.toPrimitiveClass(arg.getClass());
    try {
      return type.getConstructor(paramType);
    } catch (Exception e) {
      try {
        return type.getConstructor(arg.getClass());
      } catch (Exception e2) {
        // Both exact lookups failed. The class's type variables are resolved once and shared by
        // the two search passes.
        Map<GenericUtil.TypeKey, GenericUtil.TypeValue> tvars = GenericUtil.resolveTypeVariables(type);
        // The primitive pass runs first, so the search keeps the same preference as the exact
        // lookups.
        Constructor<T> c = findMatchingConstructor(tvars, type, paramType);
        if (c == null) {
          c = findMatchingConstructor(tvars, type, arg.getClass());
        }
        return c;
      }
    }
  }

  /**
   * Find the public constructor for the given class and two arguments.
   * <p/>
   * First the primitive counterparts of the arguments' runtime types are tried,
   * then the runtime types themselves. If neither matches exactly, the public
   * constructors are searched for one whose resolved parameter types accept
   * the argument types, including a trailing varargs parameter.
   */
  private static <T> Constructor<T> findConstructor(Class<T> clazz, Object a1, Object a2) {
    // If any argument is null, no lookup is attempted.
    if (a1 == null || a2 == null) {
      return null;
    }

    Class<?> paramType1 = PrimitiveTypes.toPrimitiveClass(a1.getClass());
    Class<?> paramType2 = PrimitiveTypes.toPrimitiveClass(a2.getClass());

    try {
      return clazz.getConstructor(paramType1, paramType2);
    } catch (Exception e) {
      try {
        return clazz.getConstructor(a1.getClass(), a2.getClass());
      } catch (Exception e2) {
        Map<GenericUtil.TypeKey, GenericUtil.TypeValue> tvars = GenericUtil.resolveTypeVariables(clazz);
        Constructor<T> c = findMatchingConstructor(tvars, clazz, paramType1, paramType2);
        if (c == null) {
          c = findMatchingConstructor(tvars, clazz, a1.getClass(), a2.getClass());
        }
        return c;
      }
    }
  }

  /**
   * Find the public constructor for the given class and three arguments.
   * <p/>
   * First the primitive counterparts of the arguments' runtime types are tried,
   * then the runtime types themselves. If neither matches exactly, the public
   * constructors are searched for one whose resolved parameter types accept
   * the argument types, including a trailing varargs parameter.
   */
  private static <T> Constructor<T> findConstructor(Class<T> clazz, Object a1, Object a2, Object a3) {
    if (a1 == null || a2 == null || a3 == null) {
      return null;
    }

    Class<?> paramType1 = PrimitiveTypes.toPrimitiveClass(a1.getClass());
    Class<?> paramType2 = PrimitiveTypes.toPrimitiveClass(a2.getClass());
    Class<?> paramType3 = PrimitiveTypes.toPrimitiveClass(a3.getClass());

    try {
      return clazz.getConstructor(paramType1, paramType2, paramType3);
    } catch (Exception e) {
      try {
        return clazz.getConstructor(a1.getClass(), a2.getClass(), a3.getClass());
      } catch (Exception e2) {
        Map<GenericUtil.TypeKey, GenericUtil.TypeValue> tvars = GenericUtil.resolveTypeVariables(clazz);
        Constructor<T> c = findMatchingConstructor(tvars, clazz, paramType1, paramType2, paramType3);
        if (c == null) {
          c = findMatchingConstructor(tvars, clazz, a1.getClass(), a2.getClass(), a3.getClass());
        }
        return c;
      }
    }
  }

  /**
   * Converts in place and returns the same array. Callers that still need the original types must
   * pass a copy.
   */
  static Class<?>[] toPrimitiveClasses(Class<?>[] paramTypes) {
    for (int i = 0, l = paramTypes.length; i < l; ++i) {
      paramTypes[i] = PrimitiveTypes.toPrimitiveClass(paramTypes[i]);
    }
    return paramTypes;
  }

  /**
   * Returns the first public constructor, in getConstructors order, that accepts the argument
   * types. That order is unspecified, so the pick among several fits is not fixed.
   */
  private static <T> Constructor findMatchingConstructor(Map<GenericUtil.TypeKey, GenericUtil.TypeValue> tvars, Class<T> type, Class<?>... args) {
    Constructor<?>[] cons = type.getConstructors();
    Constructor<?> con;
    Type[] params;
    int n = args.length;
    cons:
    for (int i = 0, l = cons.length; i < l; ++i) {
      con = cons[i];
      int j = 0, p = (params = con.getGenericParameterTypes()).length, e = p - 1;
      if (p == n) {
        for (; j < e; ++j) {
          if (!GenericUtil.resolveClass(type, params[j], tvars).isAssignableFrom(args[j])) {
            continue cons;
          }
        }
        Class<?> lastParam = GenericUtil.resolveClass(type, params[e], tvars);
        // The last argument may match the last parameter itself or that parameter's array
        // component. So (String...) accepts a single String argument.
        if (lastParam.isAssignableFrom(args[e]) ||
            (lastParam.isArray() && lastParam.getComponentType().isAssignableFrom(args[e]))) {
          return con;
        }
      } else if (p > 0 && (p < n || (p == n + 1 && con.isVarArgs()))) {
        // find varargs array type
        Class<?> vat = GenericUtil.resolveClass(type, params[p - 1], tvars);
        // With fewer parameters than arguments, only a trailing array parameter can fit. For (int,
        // String...) and arguments (int, String, String), p=2 and n=3. Argument 0 is checked
        // against int, and arguments 1 and 2 against String.
        if (vat.isArray()) {
          // match arguments to parameters
          for (j = 0; j < e; ++j) {
            if (!GenericUtil.resolveClass(type, params[j], tvars).isAssignableFrom(args[j])) {
              continue cons;
            }
          }
          vat = vat.getComponentType();
          // match arguments to varargs type
          for (j = e; j < n; ++j) {
            if (!vat.isAssignableFrom(args[j])) {
              continue cons;
            }
          }
          return con;
        }
      }
    }

    return null;
  }

  /**
   * Uses the same order as the fixed-arity overloads: primitive types, then runtime types, then
   * the loose search.
   */
  private static <T> Constructor<T> findConstructorFor(Class<T> type, Object... args) {
    Class<?>[] paramTypes;
    // convert a copy so the runtime types stay available for the fallback lookup
    Class<?>[] jpTypes = toPrimitiveClasses((paramTypes = GeneratorUtil.getClz(args)).clone());
    try {
      return type.getConstructor(jpTypes);
    } catch (Exception e) {
      try {
        return type.getConstructor(paramTypes);
      } catch (Exception e2) {
        Map<GenericUtil.TypeKey, GenericUtil.TypeValue> tvars = GenericUtil.resolveTypeVariables(type);
        Constructor<T> c = findMatchingConstructor(tvars, type, jpTypes);
        if (c == null) {
          c = findMatchingConstructor(tvars, type, paramTypes);
        }
        return c;
      }
    }
  }
}

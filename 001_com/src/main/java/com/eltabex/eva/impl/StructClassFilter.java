package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.struct.Struct;

/**
 * A predicate that matches classes containing the @Struct annotation.
 * <p/>
 * The match can be further restricted by package prefix. When such a
 * restriction is specified only classes in the given package prefix
 * will be considered a match.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class StructClassFilter extends ClassScanner {

  private final String packagePrefix;

  /**
   * Construct filter matching all Struct annotated
   * classes available in classpath.
   */
  public StructClassFilter() {
    // Every package name starts with "", so an empty prefix lets all packages through.
    this("");
  }

  private StructClassFilter(String packagePrefix) {
    this.packagePrefix = packagePrefix;
  }

  @Override
  protected final void onClassFound(String fileName) {
    try {
      // Cuts the name at its first '.' and turns slashes into dots, so "a/b/C.class" loads
      // "a.b.C".
      Class<?> cc = ThreadContextHolder.current().getClassLoader().loadClass(fileName.substring(0, fileName.indexOf(46)
      ).replace('/', '.'));
      Package p = cc.getPackage();
      if (p == null && (packagePrefix == null || packagePrefix.length() == 0) ||
          p != null && p.getName().startsWith(packagePrefix)) {
        if (cc.isAnnotationPresent (Struct.class)) {
          foundClasses.add(cc);
        }
      }
    } catch (Throwable e) {
      // Any Throwable, Errors included, becomes an IllegalStateException that names the file and
      // the original type and message.
      throw new IllegalStateException(
          "[uCIFt1001]" +
              "Could not examine class '" + fileName +
              "' due to a " + e.getClass().getName() +
              " with message: " + e.getMessage(), e);
    }
  }
}

/*
 * Scans class files and keeps the entity classes that match a package prefix and entity kind. The
 * scan is driven by the inherited ClassScanner, which calls onClassFound once for each class
 * resource name. Each found class is loaded through the ContextHolder context's class loader,
 * filtered, and added to the inherited foundClasses collection. Any failure stops the scan with an
 * IllegalStateException.
 */
package com.eltabex.eva.util;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.bitstruct.impl.ClassScanner;
import com.eltabex.eva.bitstruct.impl.ContextHolder;
import com.eltabex.eva.bitstruct.impl.EntityKind;

/**
 * Collects the classes annotated with {@link Entity} of the requested kind,
 * optionally restricted to a package prefix.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class FindEntity
extends ClassScanner
{
  
  /**
   * Selects which Entity annotations qualify; the constructors without a kind use ALL_ENTITY.
   */
  protected final EntityKind entityKind    ;
  
  public FindEntity() {
    super();
    entityKind = EntityKind.ALL_ENTITY;
  }

  public FindEntity( final String _packName
               ) {
    super(_packName);
    entityKind = EntityKind.ALL_ENTITY;
  }

  public FindEntity( final EntityKind _entityKind
               ) {
    super();
    entityKind = _entityKind;
  }

  public FindEntity( final String _packName
               , final  EntityKind _entityKind
               ) {
    super(_packName);
    entityKind = _entityKind;
  }

  @Override
  protected void onClassFound(final String clazzName) {
      try {
        // Cuts at the first '.' and turns path separators into dots, e.g. "com/x/Foo.class"
        // becomes "com.x.Foo".
        final String _clazzName =
          clazzName.substring(0,clazzName.indexOf('.')).replace('/','.');
        // Loading runs static initializers in the loaded class, so errors from them end up in the
        // catch below.
        final Class<?> cls =
          ContextHolder.getContext              ().
            getClassLoader                      ().
              loadClass                         (_clazzName)
        ;
        final Package aPackage = cls.getPackage();
        // A class with no package matches only when no prefix is set; a packaged class matches
        // only when a prefix is set and its package name starts with it.
        if ( aPackage == null && prefix == null
             || aPackage != null && prefix != null &&
                aPackage.getName()
                  .startsWith(prefix)
           ) {
              final Entity entity =
                cls.getAnnotation(Entity.class);
              if (entity != null)
                switch (entityKind) {
                  case COLLECTION_ENTITY:
                    if (entity.collection() == true)
                      foundClasses.add(cls);
                    break;
                  case DATA_ENTITY:
                    if (entity.collection() == false)
                      foundClasses.add(cls);
                    break;
                  case ALL_ENTITY:
                    foundClasses.add(cls); 
                    break;
                  default: throw new IllegalStateException();
                  }
          }
        } 
      catch (Throwable _throwable) {
        // Wraps every Throwable, including errors, with the resource name and the cause's class
        // and message, keeping the cause attached.
        final String message =
          String.format(
            "[uCIFy1001]Could not examine class '%s' due to a %s with message: %s",
            clazzName,
            _throwable.getClass().getName(),
            _throwable.getMessage()
          )
        ;
        throw new IllegalStateException(message,_throwable);
      }
    }
}

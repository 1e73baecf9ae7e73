/*
 * Declares what a class mixing in threshold behaviour must supply: accessors, invalidation and
 * replace hooks for an int value and a boolean lastAnswer with their flag offsets, plus the
 * outOfThreshold test. It extends WithStatus$Mixin, so each implementation also carries the status
 * flag and listeners that WithThreshold drives.
 */
package com.eltabex.eva.clz2ddl.cmpt;

import com.sun.javafx.runtime.FXMixin;
import com.sun.javafx.runtime.FXObject;
import com.sun.javafx.runtime.annotation.Protected;
import com.sun.javafx.runtime.annotation.Public;

@Public
public interface WithThreshold$Mixin extends FXObject, FXMixin, WithStatus$Mixin {


  // ---- user-defined variables
  boolean get$lastAnswer();

  boolean set$lastAnswer(boolean value);

  void invalidate$lastAnswer(int phase);

  void onReplace$lastAnswer(boolean oldValue, boolean newValue);

  boolean getMixin$lastAnswer();

  int getVOFF$lastAnswer();

  boolean setMixin$lastAnswer(boolean value);

  int get$value();

  int set$value(int value);

  void invalidate$value(int phase);

  void onReplace$value(int oldValue, int newValue);

  int getMixin$value();

  int getVOFF$value();

  int setMixin$value(int value);

  int DCNT$com$eltabex$eva$clz2ddl$cmpt$WithThreshold();

  int FCNT$com$eltabex$eva$clz2ddl$cmpt$WithThreshold();

  // ---- user-defined functions
  @Protected
  boolean outOfThreshold(int value);
}

/*
 * Keeps a status flag in step with an int value: when set$value accepts a write, onReplace$value
 * passes the stored value to the implementer's outOfThreshold and hands the answer to setStatus,
 * which notifies the WithStatus listeners on change. The static helpers act on a
 * WithThreshold$Mixin receiver through its accessors and flag methods. set$value and
 * set$lastAnswer both follow the same order of restrict check, invalidate, store, invalidate and
 * replace hook.
 */
package com.eltabex.eva.clz2ddl.cmpt;

import com.sun.javafx.runtime.FXBase;
import com.sun.javafx.runtime.FXMixin;
import com.sun.javafx.runtime.FXObject;
import com.sun.javafx.runtime.annotation.Protected;
import com.sun.javafx.runtime.annotation.Public;
import com.sun.javafx.runtime.annotation.SourceName;

@Public
public abstract class WithThreshold extends FXBase implements FXObject, FXMixin, WithStatus$Mixin {

  public static short VFLG$lastAnswer = 1;
  public static short VFLG$value = 65;
  @Protected
  @SourceName("lastAnswer")
  public boolean $lastAnswer;
  @Public
  @SourceName("value")
  public int $value;
  private static int DCNT$ = 0;
  private static int FCNT$ = 0;

  // ---- user-defined variables
  public static boolean get$lastAnswer(WithThreshold$Mixin receiver$) {
    return receiver$.getMixin$lastAnswer();
  }

  public static boolean set$lastAnswer(WithThreshold$Mixin receiver$, boolean varNewValue$) {
    if ((receiver$.getFlags$(receiver$.getVOFF$lastAnswer()) & 0x200) != 0) {
      receiver$.restrictSet$(receiver$.getFlags$(receiver$.getVOFF$lastAnswer()));
    }
    boolean varOldValue$ = receiver$.getMixin$lastAnswer();
    int varFlags$ = receiver$.getFlags$(receiver$.getVOFF$lastAnswer());
    receiver$.varChangeBits$(receiver$.getVOFF$lastAnswer(), 0, 24);
    // As with value, an unchanged value still runs the full sequence while flag 0x10 is clear.
    if (varOldValue$ != varNewValue$ || (varFlags$ & 0x10) == 0) {
      receiver$.invalidate$lastAnswer(97);
      receiver$.setMixin$lastAnswer(varNewValue$);
      receiver$.invalidate$lastAnswer(94);
      receiver$.onReplace$lastAnswer(varOldValue$, varNewValue$);
    }
    receiver$.varChangeBits$(receiver$.getVOFF$lastAnswer(), 7, 1);
    return receiver$.getMixin$lastAnswer();
  }

  public static void invalidate$lastAnswer(WithThreshold$Mixin receiver$, int phase$) {
    int varState$ = receiver$.getFlags$(receiver$.getVOFF$lastAnswer()) & 7;
    // Unlike invalidate$value, there is no flag 0x40 branch that reads the variable again.
    boolean wasInvalid$ = (varState$ & phase$) == varState$;
    if (wasInvalid$) {
      receiver$.varChangeBits$(receiver$.getVOFF$lastAnswer(), 7, phase$ >> 4);
      phase$ &= ~0x22;
      receiver$.notifyDependents$(receiver$.getVOFF$lastAnswer(), phase$);
    }
  }

  /**
   * Empty hook: changing lastAnswer notifies dependents but triggers no further action.
   */
  public static void onReplace$lastAnswer(WithThreshold$Mixin receiver$, boolean varOldValue$, boolean varNewValue$) {}

  public static int get$value(WithThreshold$Mixin receiver$) {
    return receiver$.getMixin$value();
  }

  public static int set$value(WithThreshold$Mixin receiver$, int varNewValue$) {
    if ((receiver$.getFlags$(receiver$.getVOFF$value()) & 0x200) != 0) {
      receiver$.restrictSet$(receiver$.getFlags$(receiver$.getVOFF$value()));
    }
    int varOldValue$ = receiver$.getMixin$value();
    int varFlags$ = receiver$.getFlags$(receiver$.getVOFF$value());
    receiver$.varChangeBits$(receiver$.getVOFF$value(), 0, 24);
    // E.g. setting 5 over 5 once flag 0x10 is set skips invalidation and onReplace$value, so
    // outOfThreshold is not evaluated again.
    if (varOldValue$ != varNewValue$ || (varFlags$ & 0x10) == 0) {
      receiver$.invalidate$value(97);
      receiver$.setMixin$value(varNewValue$);
      receiver$.invalidate$value(94);
      // Runs after the store, so onReplace$value sees the new value through get$value.
      receiver$.onReplace$value(varOldValue$, varNewValue$);
    }
    receiver$.varChangeBits$(receiver$.getVOFF$value(), 7, 1);
    return receiver$.getMixin$value();
  }

  public static void invalidate$value(WithThreshold$Mixin receiver$, int phase$) {
    int varState$ = receiver$.getFlags$(receiver$.getVOFF$value()) & 7;
    boolean wasInvalid$ = (varState$ & phase$) == varState$;
    if (wasInvalid$) {
      receiver$.varChangeBits$(receiver$.getVOFF$value(), 7, phase$ >> 4);
      phase$ &= ~0x22;
      receiver$.notifyDependents$(receiver$.getVOFF$value(), phase$);
      if ((phase$ & 8) == 8 && (receiver$.getFlags$(receiver$.getVOFF$value()) & 0x40) == 64) {
        receiver$.get$value();
      }
    }
  }

  /**
   * onReplace method for value: the status follows whether the new value is out of threshold.
   */
  public static void onReplace$value(WithThreshold$Mixin receiver$, int varOldValue$, int varNewValue$) {
    // Reads get$value rather than varNewValue$; set$value has already stored, so both agree.
    // Status listeners fire only if the result differs from the current status.
    receiver$.setStatus(receiver$.outOfThreshold(receiver$.get$value()));
  }

  public static void applyDefaults$(WithThreshold$Mixin receiver$, int varNum$) {
    // Only value (to 0) and lastAnswer (to false) are reset here; the offsets of status and its
    // listeners pass through untouched.
    if (receiver$.varTestBits$(varNum$, 56, 8)) {
      if (receiver$.getVOFF$value() == varNum$) {
        // Goes through set$value, so the default can also set the status from outOfThreshold(0).
        receiver$.set$value(0);
        return;
      }
      if (receiver$.getVOFF$lastAnswer() == varNum$) {
        receiver$.set$lastAnswer(false);
        return;
      }
    }
  }

  public static void initVars$(WithThreshold$Mixin receiver$) {
    // Delegates to WithStatus.initVars$, which is empty, so neither mixin sets variables here.
    WithStatus.initVars$(receiver$);
  }

  public static int DCNT$() {
    return 0;
  }

  public static int FCNT$() {
    return 0;
  }

  public static void userInit$(WithThreshold$Mixin receiver$) {}

  public static void postInit$(WithThreshold$Mixin receiver$) {}

  // The mixin declares no function and no dependency (FCNT$ and DCNT$ are 0).
  public static Object invoke$(WithThreshold$Mixin receiver$, int number$, Object arg1$, Object arg2$, Object[] rest$) {
    return null;
  }

  public static boolean update$(WithThreshold$Mixin receiver$, FXObject src$, int depNum$, int startPos$, int endPos$,
      int newLength$, int phase$) {
    return false;
  }

  // ---- user-defined functions
  @Protected
  public abstract boolean outOfThreshold(int value);
}

/*
 * Holds the shared status logic as static methods that take the mixing-in object as receiver and
 * act through its WithStatus$Mixin methods. Writing through set$status invalidates dependents,
 * stores the value with setMixin$status, invalidates again and then calls onReplace$status, which
 * invokes each non-null listener with the new status if it differs from the old one. Listeners are
 * added and removed by inserting into or deleting from the sequence at the receiver's listener
 * offset. applyDefaults$ resets the status to false and the listener list to empty.
 */
package com.eltabex.eva.clz2ddl.cmpt;

import com.sun.javafx.functions.Function1;
import com.sun.javafx.runtime.FXBase;
import com.sun.javafx.runtime.FXMixin;
import com.sun.javafx.runtime.FXObject;
import com.sun.javafx.runtime.TypeInfo;
import com.sun.javafx.runtime.annotation.Public;
import com.sun.javafx.runtime.annotation.PublicInitable;
import com.sun.javafx.runtime.annotation.ScriptPrivate;
import com.sun.javafx.runtime.annotation.SourceName;
import com.sun.javafx.runtime.sequence.Sequence;
import com.sun.javafx.runtime.sequence.SequenceRef;
import com.sun.javafx.runtime.sequence.Sequences;

@Public
public abstract class WithStatus extends FXBase implements FXObject, FXMixin {

  public static short VFLG$statusListeners = 129;
  public static short VFLG$status = 65;
  @PublicInitable
  @ScriptPrivate
  @SourceName("statusListeners")
  public Sequence<? extends Function1<Void, ? super Boolean>> $statusListeners = (Sequence) TypeInfo.getTypeInfo().emptySequence;
  @PublicInitable
  @ScriptPrivate
  @SourceName("status")
  public boolean $status;
  private static int DCNT$ = 0;
  private static int FCNT$ = 0;

  // ---- user-defined variables
  public static Sequence<? extends Function1<Void, ? super Boolean>> get$statusListeners(WithStatus$Mixin receiver$) {
    // A SequenceRef is installed only while the receiver still holds that exact empty instance and
    // flag 0x100 is set.
    if (receiver$.getMixin$statusListeners() == TypeInfo.getTypeInfo().emptySequence
        && (receiver$.getFlags$(receiver$.getVOFF$statusListeners()) & 0x100) == 256) {
      // The size call's result is discarded; the identity check is repeated afterwards, so a
      // sequence replaced in between is kept.
      receiver$.size$statusListeners();
      if (receiver$.getMixin$statusListeners() == TypeInfo.getTypeInfo().emptySequence) {
        receiver$.setMixin$statusListeners((Sequence) new SequenceRef(TypeInfo.getTypeInfo(), receiver$,
            receiver$.getVOFF$statusListeners()));
      }
    }
    return receiver$.getMixin$statusListeners();
  }

  public static Function1<Void, ? super Boolean> elem$statusListeners(WithStatus$Mixin receiver$, int pos$) {
    return (Function1) receiver$.getMixin$statusListeners().get(pos$);
  }

  public static int size$statusListeners(WithStatus$Mixin receiver$) {
    return receiver$.getMixin$statusListeners().size();
  }

  public static void invalidate$statusListeners(WithStatus$Mixin receiver$, int startPos$, int endPos$,
      int newLength$, int phase$) {
    // Dependents hear of listener changes only with flag 0x10 set; onReplace also needs phase bit
    // 8, a start position of at least 0, and both 0x10 and 0x08 set.
    if ((receiver$.getFlags$(receiver$.getVOFF$statusListeners()) & 0x10) == 16) {
      receiver$.notifyDependents$(receiver$.getVOFF$statusListeners(), startPos$, endPos$, newLength$, phase$);
      if ((phase$ & 8) == 8 && startPos$ >= 0
          && (receiver$.getFlags$(receiver$.getVOFF$statusListeners()) & 0x18) == 24) {
        receiver$.onReplace$statusListeners(startPos$, endPos$, newLength$);
      }
    }
  }

  /**
   * Empty hook: changes to the listener list trigger no further action.
   */
  public static void onReplace$statusListeners(WithStatus$Mixin receiver$, int startPos$, int endPos$, int newLength$) {}

  public static boolean get$status(WithStatus$Mixin receiver$) {
    return receiver$.getMixin$status();
  }

  public static boolean set$status(WithStatus$Mixin receiver$, boolean varNewValue$) {
    // With flag 0x200 set, restrictSet$ is consulted before any state is touched.
    if ((receiver$.getFlags$(receiver$.getVOFF$status()) & 0x200) != 0) {
      receiver$.restrictSet$(receiver$.getFlags$(receiver$.getVOFF$status()));
    }
    boolean varOldValue$ = receiver$.getMixin$status();
    int varFlags$ = receiver$.getFlags$(receiver$.getVOFF$status());
    receiver$.varChangeBits$(receiver$.getVOFF$status(), 0, 24);
    // The write proceeds if the value differs or if flag 0x10 was clear before the call, so a
    // write of an unchanged value can still run the full sequence.
    if (varOldValue$ != varNewValue$ || (varFlags$ & 0x10) == 0) {
      // Invalidation runs once before and once after the store, and onReplace$status comes last so
      // listeners read the stored value.
      receiver$.invalidate$status(97);
      receiver$.setMixin$status(varNewValue$);
      receiver$.invalidate$status(94);
      receiver$.onReplace$status(varOldValue$, varNewValue$);
    }
    receiver$.varChangeBits$(receiver$.getVOFF$status(), 7, 1);
    return receiver$.getMixin$status();
  }

  public static void invalidate$status(WithStatus$Mixin receiver$, int phase$) {
    // Proceeds only if every set state bit is also in phase$; e.g. state 1 with phase 97 (binary
    // 1100001) passes since 1 & 97 == 1, while state 2 fails.
    int varState$ = receiver$.getFlags$(receiver$.getVOFF$status()) & 7;
    boolean wasInvalid$ = (varState$ & phase$) == varState$;
    if (wasInvalid$) {
      receiver$.varChangeBits$(receiver$.getVOFF$status(), 7, phase$ >> 4);
      // Clears bits 0x20 and 0x02 before notifying, e.g. 97 becomes 65 and 94 becomes 92.
      phase$ &= ~0x22;
      receiver$.notifyDependents$(receiver$.getVOFF$status(), phase$);
      // With phase bit 8 and flag 0x40 both set, the status is read again at once.
      if ((phase$ & 8) == 8 && (receiver$.getFlags$(receiver$.getVOFF$status()) & 0x40) == 64) {
        receiver$.get$status();
      }
    }
  }

  /**
   * Notifies every registered listener when the status has changed.
   */
  public static void onReplace$status(WithStatus$Mixin receiver$, boolean lastStatus, boolean varNewValue$) {
    // Compares the stored value, not varNewValue$; set$status stores before calling this hook, so
    // both agree there.
    if (receiver$.get$status() != lastStatus) {
      Sequence<? extends Function1<Void, ? super Boolean>> listener$seq = receiver$.get$statusListeners();
      // The size is taken once, so the loop covers the listeners present when notification begins.
      int listener$limit = Sequences.size(listener$seq);
      for (int listener$ind = 0; listener$ind < listener$limit; listener$ind++) {
        Function1<Void, ? super Boolean> listener = (Function1) listener$seq.get(listener$ind);
        if (listener != null) {
          // Each listener gets the current status followed by two null arguments.
          listener.invoke$(receiver$.get$status(), null, null);
        }
      }
    }
  }

  public static void applyDefaults$(WithStatus$Mixin receiver$, int varNum$) {
    // Defaults apply only if varTestBits$ accepts this variable; the first offset that matches is
    // reset and the method returns.
    if (receiver$.varTestBits$(varNum$, 56, 8)) {
      if (receiver$.getVOFF$status() == varNum$) {
        receiver$.set$status(false);
        return;
      }
      if (receiver$.getVOFF$statusListeners() == varNum$) {
        Sequences.set(receiver$, receiver$.getVOFF$statusListeners(),
            (Sequence) TypeInfo.getTypeInfo().emptySequence);
        return;
      }
    }
  }

  public static int DCNT$() {
    return 0;
  }

  public static int FCNT$() {
    return 0;
  }

  public static void initVars$(WithStatus$Mixin receiver$) {}

  public static void userInit$(WithStatus$Mixin receiver$) {}

  public static void postInit$(WithStatus$Mixin receiver$) {}

  // The mixin declares no function and no dependency (FCNT$ and DCNT$ are 0).
  public static Object invoke$(WithStatus$Mixin receiver$, int number$, Object arg1$, Object arg2$, Object[] rest$) {
    return null;
  }

  public static boolean update$(WithStatus$Mixin receiver$, FXObject src$, int depNum$, int startPos$, int endPos$,
      int newLength$, int phase$) {
    return false;
  }

  // ---- user-defined functions
  @Public
  public static void addStatusListener$impl(WithStatus$Mixin receiver$, Function1<Void, ? super Boolean> listener) {
    Sequences.insert(receiver$, receiver$.getVOFF$statusListeners(), listener);
  }

  @Public
  public static void removeStatusListener$impl(WithStatus$Mixin receiver$, Function1<Void, ? super Boolean> listener) {
    Sequences.deleteValue(receiver$, receiver$.getVOFF$statusListeners(), listener);
  }

  @Public
  public static void setStatus$impl(WithStatus$Mixin receiver$, boolean status) {
    // Goes through set$status so the flags, invalidation and onReplace$status all run; writing
    // $status directly would skip them.
    receiver$.set$status(status);
  }

}

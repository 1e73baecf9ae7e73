/*
 * Declares what a class mixing in status behaviour must provide: accessors, invalidation and
 * replace hooks for a boolean status and for a sequence of one-argument listener functions, plus
 * the offset of each variable used to look up its flags. The static helpers in WithStatus take an
 * implementation of this interface as receiver and do their reads and writes through these
 * methods.
 */
package com.eltabex.eva.clz2ddl.cmpt;

import com.sun.javafx.functions.Function1;
import com.sun.javafx.runtime.FXMixin;
import com.sun.javafx.runtime.FXObject;
import com.sun.javafx.runtime.annotation.Public;
import com.sun.javafx.runtime.sequence.Sequence;

@Public
public interface WithStatus$Mixin extends FXObject, FXMixin {


  // ---- user-defined variables
  Sequence<? extends Function1<Void, ? super Boolean>> get$statusListeners();

  Function1<Void, ? super Boolean> elem$statusListeners(int index);

  int size$statusListeners();

  void invalidate$statusListeners(int startPos, int endPos, int newLength, int phase);

  void onReplace$statusListeners(int startPos, int endPos, int newLength);

  /**
   * Raw access to the stored listener sequence; get$statusListeners may instead install and return
   * a SequenceRef.
   */
  Sequence<? extends Function1<Void, ? super Boolean>> getMixin$statusListeners();

  /**
   * Offset of this variable in the receiver's flag storage, passed to getFlags$, varChangeBits$
   * and the Sequences calls.
   */
  int getVOFF$statusListeners();

  Sequence<? extends Function1<Void, ? super Boolean>> setMixin$statusListeners(Sequence<? extends Function1<Void, ? super Boolean>> value);

  boolean get$status();

  boolean set$status(boolean value);

  void invalidate$status(int phase);

  void onReplace$status(boolean oldValue, boolean newValue);

  boolean getMixin$status();

  int getVOFF$status();

  boolean setMixin$status(boolean value);

  int DCNT$com$eltabex$eva$clz2ddl$cmpt$WithStatus();

  int FCNT$com$eltabex$eva$clz2ddl$cmpt$WithStatus();

  // ---- user-defined functions
  @Public
  void addStatusListener(Function1<Void, ? super Boolean> listener);

  @Public
  void removeStatusListener(Function1<Void, ? super Boolean> listener);

  /**
   * Implemented through set$status, so listeners run only when the stored status actually changes.
   */
  @Public
  void setStatus(boolean status);
}

/*
 * Supplies one shared do-nothing event marker and one factory for it, through a singleton
 * FactoryProvider. getFactory ignores the field count, and the factory ignores its dup and events
 * arguments, so every request yields the same marker instance. That marker never records a change:
 * $modify and $contentModify return false, every bit query reports nothing modified, and reset,
 * destroy and listener registration do nothing.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.event.EventRegister;
import com.eltabex.eva.event.EventTrigger;
import com.eltabex.eva.marker.EventMarker;

@Obfuscate(Obfuscate.Reason.IMP)
public final class EmptyMarkers implements FactoryProvider {

  private static final FactoryProvider instance = new EmptyMarkers();

  private static FactoryProvider instance() {
    return instance;
  }

  private EmptyMarkers() {}

  @Override
  public final MarkerFactory getFactory(final int maxEventFields) {
    return emptyFactory;
  }

  public static MarkerFactory getEmptyFactory() {
    return emptyFactory;
  }

  public static EventMarker getEmptyMarker() {
    return emptyMarker;
  }

  /**
   * Holds no per-event state, so one instance serves every caller. Its $getFactory looks the
   * factory up at call time, so it does not matter that emptyFactory is initialized after this
   * field.
   */
  private static final EventMarker emptyMarker = new EventMarker() {

    // Zero-length array, so callers reading the original content see no fields at all.
    private final Object[] content = new Object[0];

    @Override
    public final boolean $maybeModified() {
      return false;
    }

    @Override
    public final boolean $modify(final int index, final Object value) {
      // The value is not stored anywhere, so no later query can report this index as modified.
      return false;
    }

    @Override
    public final void $registerListener(final EventRegister register) {
      // do nothing
    }

    @Override
    public final Object[] $originalContent() {
      return this.content;
    }

    @Override
    public final int $modifications() {
      return 0;
    }

    @Override
    public final boolean $modified(final int index) {
      return false;
    }

    @Override
    public final void $destroy() {
      // do nothing
    }

    @Override
    public final boolean $cover(final EventMarker superMarker) {
      return false;
    }

    @Override
    public final IntStack $covered(final EventMarker complementaryMarker) {
      // Hands back the shared empty stack from CollectionsEx instead of building a new one on each
      // call.
      return CollectionsEx.EMPTY_INTSTACK;
    }

    @Override
    public final IntStack $modified() {
      return CollectionsEx.EMPTY_INTSTACK;
    }

    @Override
    public final boolean $contentModify(final int line, final EventTrigger trigger) {
      return false;
    }

    @Override
    public final void $reset(final boolean intentionalReset) {
      // do nothing
    }

    @Override
    public final EventMarker $shallowDuplicate() {
      // Returning the same object is enough, because a duplicate would have no state to copy.
      return this;
    }

    @Override
    public final MarkerFactory $getFactory() {
      return getEmptyFactory();
    }

    @Override
    public final void $reset(final boolean intentionalReset, final Object[] originalContent) {
      // do nothing
    }

    @Override
    public final EventMarker $shallowDuplicate(boolean dup, Object[] newC) {
      return this;
    }
  };

  private static final MarkerFactory emptyFactory = new MarkerFactory() {

    @Override
    public final EventMarker getInstance(final Object[] events) {
      return EmptyMarkers.getEmptyMarker();
    }

    @Override
    public final EventMarker getInstance(final boolean dup, final Object[] events) {
      return EmptyMarkers.getEmptyMarker();
    }
  };
}

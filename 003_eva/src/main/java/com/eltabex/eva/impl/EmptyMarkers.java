/*
 * Supplies a single marker that tracks nothing, plus a factory and a provider that hand out only
 * that marker. getFactory ignores the requested size, both getInstance forms ignore their
 * arguments, and the marker reports no coverage and no modifications, accepts no change and
 * returns itself when duplicated, so all property-free entities can share it.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.event.EventRegister;
import com.eltabex.eva.event.EventTrigger;
import com.eltabex.eva.marker.EventMarker;

@Obfuscate(Obfuscate.Reason.IMP)
public final class EmptyMarkers implements MarkerFactoryProvider3 {
  /** Singleton. */
  private static final MarkerFactoryProvider3 INSTANCE = new EmptyMarkers();

  /**
   * One instance can serve every caller because no method keeps per-call state: $modify,
   * $contentModify, $reset and $registerListener change nothing.
   */
  private static final EventMarker EMPTY_MARKER =
      new EventMarker() {
        // Zero length, so the one array that every $originalContent call returns has no slot
        // anyone could overwrite.
        private final Object[] emptyContent = new Object[0];

        @Override
        public boolean $cover(EventMarker anotherMarker) {
          return false;
        }

        @Override
        public IntStack $covered(EventMarker anotherMarker) {
          return CollectionsEx.EMPTY_INTSTACK;
        }

        @Override
        public boolean $maybeModified() {
          return false; // The content is always immutable.
        }

        @Override
        public int $modifications() {
          return 0; // The content is always immutable.
        }

        @Override
        public boolean $modified(int index) {
          return false;
        }

        @Override
        public IntStack $modified() {
          return CollectionsEx.EMPTY_INTSTACK;
        }

        @Override
        public boolean $modify(int cIndex, Object value) {
          return false;
        }

        @Override
        public Object[] $originalContent() {
          return emptyContent;
        }

        @Override
        public void $registerListener(EventRegister eventRegister) {
          // dummy body
        }

        @Override
        public boolean $contentModify(int cIndex, EventTrigger value) {
          return false;
        }

        @Override
        public void $reset(boolean maybeModified) {
          // dummy body
        }

        @Override
        public void $reset(boolean maybeModified, Object[] content) {
          // dummy body
        }

        @Override
        public EventMarker $shallowDuplicate() {
          return this;
        }

        @Override
        public EventMarker $shallowDuplicate(boolean maybeModified, Object[] content) {
          return this;
        }

        @Override
        public EventMarkerFactory $getFactory() {
          return emptyFactory();
        }

        @Override
        public void $destroy() {
          // Do nothing
        }
      };
  private static final EventMarkerFactory EMPTY_FACTORY =
      new EventMarkerFactory() {
        @Override
        public EventMarker getInstance(Object[] content) {
          return emptyMarker();
        }

        @Override
        public EventMarker getInstance(boolean maybeModified, Object[] content) {
          return emptyMarker();
        }
      };

  private EmptyMarkers() {}

  public static MarkerFactoryProvider3 sharedInstance() {
    return INSTANCE;
  }

  /** Factory will always return an empty marker. */
  @Override
  public EventMarkerFactory getFactory(int size) {
    // Size 0 and size 500 get the same factory, since no word count is needed to record nothing.
    return EMPTY_FACTORY;
  }

  /** An empty factory that will always return an empty marker. */
  public static EventMarkerFactory emptyFactory() {
    return EMPTY_FACTORY;
  }

  /** The empty marker for no content at all. */
  public static EventMarker emptyMarker() {
    return EMPTY_MARKER;
  }
}

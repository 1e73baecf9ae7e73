package com.eltabex.eva.imp;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.FieldRec;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.event.EventTrigger;

import java.util.Date;

// Shared marker factories and the two modification-marker implementations, which track changed
// properties in 32-bit and 64-bit masks.
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class MarkerFactories implements MarkerFactoryProvider{
	
	/**
	 * Base for the shared factories. The short getInstance form always creates a marker whose
	 * maybeModified is false.
	 */
	public static abstract class MarkerFactoryBase<T> implements MarkerFactory<T>
	{
		@Override
		public com.eltabex.eva.bean.marker.EventMarker<T> getInstance(
				com.eltabex.eva.bean.store.ArrayInf<T> content,
				com.eltabex.eva.bean.store.ArrayInf<T> nowContent) {
			return getInstance(false, content, nowContent);
		}
	}
	
	/**
	 * Records modified properties as bits in one int. Every $modify call marks its property and
	 * returns true, whatever the value. subIndex is ignored.
	 */
	public static class FieldMarker32<T> extends ModificationMarkerBase implements 
	com.eltabex.eva.bean.marker.EventMarker<T>, com.eltabex.eva.bean.marker.FieldRec._32{
		protected ArrayInf<T> originalContent;
		protected boolean maybeModified;
		protected int modifiedMask;
		

		/**
		 * nowContent is accepted for the factory signature but not stored. The mask starts at 0.
		 */
		public FieldMarker32(boolean maybeModified, 
			ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
			super();			
			this.originalContent = originalContent;
			this.maybeModified = maybeModified;
		}

		@Override
		public boolean $maybeModified() {
			return maybeModified;
		}
		@Override
		protected void removeUntriggered() {
			// The flag makes the base call run at most once between resets. Later modifications
			// only update the mask, and a marker built or reset with the flag already true never
			// makes it.
			if(!maybeModified)
			{
				maybeModified = true;
				super.removeUntriggered();
			}
		}

		@Override
		public final int $32() {
			return modifiedMask;
		}

		@Override
		public boolean $modifyBool(int propertyIndex, int subIndex,
				boolean newVal) {
			markModified(propertyIndex);
			return true;
		}

		@Override
		public boolean $modifyByte(int propertyIndex, int subIndex, byte newVal) {
			markModified(propertyIndex);
			return true;
		}

		@Override
		public boolean $modifyChar(int propertyIndex, int subIndex, char newVal) {
			markModified(propertyIndex);
			return true;
		}

		@Override
		public boolean $modifyShort(int propertyIndex, int subIndex,
				short newVal) {
			markModified(propertyIndex);
			return true;
		}

		@Override
		public boolean $modifyInt(int propertyIndex, int subIndex, int newVal) {
			markModified(propertyIndex);
			return true;
		}

		@Override
		public boolean $modifyLong(int propertyIndex, int subIndex, long newVal) {
			markModified(propertyIndex);
			return true;
		}

		@Override
		public boolean $modifyFloat(int propertyIndex, int subIndex,
				float newVal) {
			markModified(propertyIndex);
			return true;
		}

		@Override
		public boolean $modifyDouble(int propertyIndex, int subIndex,
				double newVal) {
			markModified(propertyIndex);
			return true;
		}

		@Override
		public boolean $modifyStr(int propertyIndex, int subIndex, String newVal) {
			markModified(propertyIndex);
			return true;
		}

		@Override
		public boolean $modifyBytes(int propertyIndex, int subIndex,
				byte[] newVal) {
			markModified(propertyIndex);
			return true;
		}


		@Override
		public boolean $modified(int propertyIndex) {
			return 0 != (modifiedMask & 1 << propertyIndex);
		}

		@Override
		public void $reset(boolean modified,
				final ArrayInf<T> originalContent,
				final ArrayInf<T> nowContent) {
			this.originalContent = originalContent;
			maybeModified = modified;
			modifiedMask = 0;
		}

		@Override
		public void $modifyAll() {
			maybeModified = true;
			// -1 sets all 32 bits, so $modified(i) is true for every index and $modifications
			// returns 32. Unlike markModified, this does not call removeUntriggered.
			modifiedMask = -1;
		}

		@Override
		public void $reset(boolean modified) {
			// Keeps the current original content and clears the mask.
			$reset(modified, originalContent, null);
		}

		protected void markModified(int propertyIndex) {
			// Java masks an int shift count to its low 5 bits, so only indices 0 to 31 get their
			// own bit; index 32 sets bit 0 again.
			modifiedMask |= 1 << propertyIndex;
			removeUntriggered();
		}

		@Override
		public int $modifications() {
			return Integer.bitCount(modifiedMask);
		}

		@Override
		public int $firstModifiedPos() {
			return BitUtil.bitLengthInt(modifiedMask);
		}

		@Override
		public int $lastModifiedPos() {
			return BitUtil.bitLengthInt(Integer.lowestOneBit(modifiedMask));			
		}

		@Override
		public boolean $cover(EventMarker<T> recorder) {
			int mask = modifiedMask;
			// The recorder must implement FieldRec._32, or the cast throws ClassCastException.
			// This marker cannot be mixed with the 64-bit one.
			int other = ((FieldRec._32)recorder).$32();
			// True when every bit set here is also set in the other mask. For example, 0b0101
			// against 0b0111 gives true, and 0b1001 against 0b0111 gives false.
			return (mask|other) == other; 
		}

		@Override
		public IntStack $covered(EventMarker<T> recorder) {
			final IntStack stack = new IntStack();
			final int size = originalContent.size();
			// Pushes every index whose bit differs between the two masks, in either direction.
			final int diff = modifiedMask ^ ((FieldRec._32)recorder).$32();			
			for(int index = 0; index < size; index++)
			{
				if(0 != ((diff >> index) & 1))
				{
					stack.push(index);
				}
			}			
			return stack;
		}

		@Override
		public IntStack $modified() {
			final IntStack stack = new IntStack();
			final int size = originalContent.size();
			int mask = modifiedMask;
			// Only indices below the content size are scanned, so bits at or above the size are
			// never reported.
			for(int index = 0; index < size; index++)
			{
				if(0 != ((mask >> index) & 1))
				{
					stack.push(index);
				}				
			}			
			return stack;
		}

		@Override
		public ArrayInf<T> $originalContent() {
			return originalContent;
		}

		@Override
		public EventMarker<T> $shallowDuplicate() {
			return copyInt(maybeModified, originalContent, null);
		}
		public FieldMarker32<T> copyInt(boolean maybeModified, 
				ArrayInf<T> originalContent,
				ArrayInf<T> currentContent) {
			FieldMarker32<T> marker32 = new FieldMarker32<T>(maybeModified, 
					originalContent, currentContent);
			// The constructor always starts with an empty mask, so the bits are copied in
			// afterwards. The copy shares originalContent and does not copy it.
			marker32.modifiedMask = modifiedMask;
			return marker32;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			// Returns the shared factory that builds this same 32-bit type.
			return MarkerFactories.factory32;
		}

		@Override
		public EventMarker $shallowDuplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return copyInt(maybeModified, originalContent, nowContent);
		}

		@Override
		public void $destroy() {
			// The flag is cleared before the base teardown runs, so a reused marker can make the
			// removeUntriggered base call again.
			maybeModified = false;
			super.$destroy();
		}

		@Override
		public int $fuzzyCompareTo(EventMarker<T> recorder) {
			final FieldRec._32 v = (FieldRec._32) recorder;
			return modifiedMask - v.$32();
		}

		@Override
		public boolean $fuzzyEquals(EventMarker<T> recorder) {
			final FieldRec._32 v = (FieldRec._32) recorder;
			return modifiedMask == v.$32();
		}

		@Override
		public int $fuzzyHashCode() {
			// Equal masks give equal hashes, which matches $fuzzyEquals.
			return modifiedMask;
		}

		@Override
		public int $fuzzyKey() {
			// The & 0xFF keeps the key in the range 0 to 255.
			return BitUtil.mixInt(0, modifiedMask) & 0xFF;
		}

		@Override
		public int $version() {
			// -1 goes with $supportVersion returning false.
			return -1;
		}

		@Override
		public boolean $supportVersion() {
			return false;
		}

		@SuppressWarnings("unchecked")
		@Override
		public IntStack $united(EventMarker<T>... recorders) {
			final IntStack stack = new IntStack();
			final int size = originalContent.size();
			int mask = modifiedMask;
			for(EventMarker<T> marker : recorders){
				mask |= ((FieldRec._32)marker).$32();
			}
			for(int index = 0; index < size; index++)
			{
				if(0 != ((mask >> index) & 1))
				{
					stack.push(index);
				}
			}			
			return stack;
		}

		@SuppressWarnings("unchecked")
		@Override
		public IntStack $intersected(EventMarker<T>... recorders) {
			final IntStack stack = new IntStack();
			final int size = originalContent.size();
			// With no recorders the result is just this marker's own indices. The same holds for
			// $united.
			int mask = modifiedMask;
			for(EventMarker<T> marker : recorders){
				mask &= ((FieldRec._32)marker).$32();
			}
			for(int index = 0; index < size; index++)
			{
				if(0 != ((mask >> index) & 1))
				{
					stack.push(index);
				}				
			}			
			return stack;
		}

		@SuppressWarnings("unchecked")
		@Override
		public IntStack $xor(EventMarker<T>... recorders) {
			final IntStack stack = new IntStack();
			final int size = originalContent.size();
			int mask = modifiedMask, all = mask;
			for(EventMarker<T> marker : recorders){
				int other = ((FieldRec._32)marker).$32();
				mask &= other;
				all |= other;
			}
			// The intersection XOR the union keeps bits set in some markers but not all. For this
			// 0b110 and another 0b011: and is 0b010, or is 0b111, and the result is 0b101, giving
			// indices 0 and 2. With no recorders the result is empty.
			final int xor = mask ^ all;
			for(int index = 0; index < size; index++)
			{
				if(0 != ((xor >> index) & 1))
				{
					stack.push(index);
				}
			}			
			return stack;
		}

		@SuppressWarnings("unchecked")
		@Override
		public IntStack $exceptIntersection(EventMarker<T>... recorders) {
			final IntStack stack = new IntStack();
			final int size = originalContent.size();
			int original, mask;
			// original keeps this marker's bits, while mask narrows to the bits shared with every
			// recorder.
			mask = original = modifiedMask;
			for(EventMarker<T> marker : recorders){
				mask &= ((FieldRec._32)marker).$32();
			}
			for(int index = 0; index < size; index++)
			{
				// For this 0b110 and another 0b010, only index 2 is pushed. With no recorders
				// nothing is pushed.
				if(0 != ((original >> index) & 1) 
						&& 
						0 == ((mask >> index) & 1))
				{
					stack.push(index);
				}				
			}			
			return stack;
		}

		@Override
		public final int $getHashCode(Object hashCodeSource) {
			// Throws NullPointerException when the source is null.
			return hashCodeSource.hashCode();
		}

		@Override
		public int $length() {
			return originalContent.size();
		}

		@Override
		public boolean $modifyDate(int propertyIndex, int subIndex, Date obj) {
			markModified(propertyIndex);
			return true;
		}

		@Override
		public boolean $modifyObject(int propertyIndex, int subIndex,
				Object obj) {
			markModified(propertyIndex);
			return true;
		}

		@Override
		public boolean $readyToListen() {
			return false;
		}

		@Override
		public boolean $contentModify(int propertyIndex, int subIndex,
				EventTrigger obj) {
			//Such object cannot be listened to.
			return false;
		}
		
		
	}
	protected static final MarkerFactory factory32 = new MarkerFactoryBase<Object>() {
		@Override
		public com.eltabex.eva.bean.marker.EventMarker<Object> getInstance(
				boolean maybeModified,
				com.eltabex.eva.bean.store.ArrayInf<Object> content,
				com.eltabex.eva.bean.store.ArrayInf<Object> nowContent) {
			return new MarkerFactories.FieldMarker32<Object>(maybeModified, content, nowContent);
		}
	};
	
	/**
	 * The 64-bit form of FieldMarker32. Its long mask gives indices 0 to 63 their own bits.
	 */
	public static class LongBitMarker<T> extends ModificationMarkerBase implements 
	com.eltabex.eva.bean.marker.EventMarker<T>, com.eltabex.eva.bean.marker.FieldRec._64{

		protected ArrayInf<T> originalContent;
		protected boolean maybeModified;
		protected long modifiedMask;
				
		public LongBitMarker(
				boolean maybeModified,
				ArrayInf<T> originalContent,
				ArrayInf<T> nowContent) {
			super();
			this.originalContent = originalContent;
			this.maybeModified = maybeModified;
		}
		@Override
		public boolean $maybeModified() {
			return maybeModified;
		}
		@Override
		protected void removeUntriggered() {
			if(!maybeModified)
			{
				maybeModified = true;
				super.removeUntriggered();
			}
		}
		
		@Override
		public long $$64() {
			return modifiedMask;
		}

		@Override
		public boolean $modifyBool(int propertyIndex, int subIndex,
				boolean newVal) {
			markModified(propertyIndex);
			return true;
		}

		@Override
		public boolean $modifyByte(int propertyIndex, int subIndex, byte newVal) {
			markModified(propertyIndex);
			return true;
		}

		@Override
		public boolean $modifyChar(int propertyIndex, int subIndex, char newVal) {
			markModified(propertyIndex);
			return true;
		}

		@Override
		public boolean $modifyShort(int propertyIndex, int subIndex,
				short newVal) {
			markModified(propertyIndex);
			return true;
		}

		@Override
		public boolean $modifyInt(int propertyIndex, int subIndex, int newVal) {
			markModified(propertyIndex);
			return true;
		}

		@Override
		public boolean $modifyLong(int propertyIndex, int subIndex, long newVal) {
			markModified(propertyIndex);
			return true;
		}

		@Override
		public boolean $modifyFloat(int propertyIndex, int subIndex,
				float newVal) {
			markModified(propertyIndex);
			return true;
		}

		@Override
		public boolean $modifyDouble(int propertyIndex, int subIndex,
				double newVal) {
			markModified(propertyIndex);
			return true;
		}

		@Override
		public boolean $modifyStr(int propertyIndex, int subIndex, String newVal) {
			markModified(propertyIndex);
			return true;
		}

		@Override
		public boolean $modifyBytes(int propertyIndex, int subIndex,
				byte[] newVal) {
			markModified(propertyIndex);
			return true;
		}

		@Override
		public boolean $modified(int propertyIndex) {
			return 0 != (modifiedMask & 1L << propertyIndex);
		}

		@Override
		public void $reset(boolean modified,
				ArrayInf<T> originalContent,
				ArrayInf<T> nowContent) {
			this.originalContent = originalContent;
			maybeModified = modified;
			modifiedMask = 0;
		}
		
		@Override
		public void $modifyAll() {
			maybeModified = true;
			// -1 sets all 64 bits, so $modifications returns 64.
			modifiedMask = -1;
		}

		@Override
		public void $reset(boolean modified) {
			$reset(modified, originalContent, null);
		}

		protected void markModified(int propertyIndex) {
			// 1L is needed here because an int 1 would wrap after 31. The long shift count is
			// masked to 6 bits, so index 64 aliases bit 0.
			modifiedMask |= 1L << propertyIndex;
			removeUntriggered();
		}

		@Override
		public int $modifications() {
			return Long.bitCount(modifiedMask);
		}

		@Override
		public int $firstModifiedPos() {
			return BitUtil.bitLengthLong(modifiedMask);
		}

		@Override
		public int $lastModifiedPos() {
			return BitUtil.bitLengthLong(Long.lowestOneBit(modifiedMask));
		}

		@Override
		public boolean $cover(EventMarker<T> recorder) {
			// The recorder must implement FieldRec._64.
			final long mask = modifiedMask, other = ((FieldRec._64)recorder).$$64();
			return (mask|other) == other;
		}

		@Override
		public IntStack $covered(EventMarker<T> recorder) {
			final IntStack stack = new IntStack();
			final int size = originalContent.size();
			// diff is a long, so the shift in the loop below keeps the upper 32 bits.
			long diff = modifiedMask ^ ((FieldRec._64)recorder).$$64();			
			for(int index = 0; index < size; index++)
			{				
				if(0 != ((diff >> index) & 1))
				{
					stack.push(index);
				}				
			}			
			return stack;
		}

		@Override
		public IntStack $modified() {
			final IntStack stack = new IntStack();
			final int size = originalContent.size();
			long mask = modifiedMask;
			for(int index = 0; index < size; index++)
			{
				if(0 != ((mask >> index) & 1))
				{
					stack.push(index);
				}				
			}			
			return stack;
		}

		@Override
		public ArrayInf<T> $originalContent() {
			return originalContent;
		}

		@Override
		public EventMarker<T> $shallowDuplicate() {
			return copyLong(maybeModified, originalContent, null);
		}
		
		public LongBitMarker<T> copyLong(
				boolean maybeModified,
				ArrayInf<T> originalContent,
				ArrayInf<T> currentContent) {
			LongBitMarker<T> marker64 = new LongBitMarker<T>(maybeModified, 
					originalContent, currentContent);
			// The constructor always starts with an empty mask, so the bits are copied in
			// afterwards.
			marker64.modifiedMask = modifiedMask;
			return marker64;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			// Returns the shared factory that builds this same 64-bit type.
			return MarkerFactories.altFactory64;
		}

		@Override
		public EventMarker $shallowDuplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return copyLong(maybeModified, originalContent, nowContent);
		}

		@Override
		public void $destroy() {
			maybeModified = false;
			super.$destroy();
		}

		@Override
		public int $fuzzyCompareTo(EventMarker<T> recorder) {			
			final FieldRec._64 v = (FieldRec._64) recorder;
			long diff = modifiedMask - v.$$64();
			// The long difference is reduced to its sign so it fits the int result: -1, 0 or 1.
			return diff == 0 ? 0 : diff > 0 ? 1 : -1;
		}

		@Override
		public boolean $fuzzyEquals(EventMarker<T> recorder) {
			final FieldRec._64 v = (FieldRec._64) recorder;
			return modifiedMask == v.$$64();
		}

		@Override
		public int $fuzzyHashCode() {
			// Only the low 32 bits are kept, so masks that differ only in bits 32 to 63 hash the
			// same.
			return (int)modifiedMask;
		}

		@Override
		public int $fuzzyKey() {
			// The & 0xFF keeps the key in the range 0 to 255.
			return BitUtil.mixLong(0, modifiedMask) & 0xFF;
		}

		@Override
		public int $version() {
			return -1;
		}

		@Override
		public boolean $supportVersion() {
			return false;
		}

		@SuppressWarnings("unchecked")
		@Override
		public IntStack $united(EventMarker<T>... recorders) {
			final IntStack stack = new IntStack();
			final int size = originalContent.size();
			long mask = modifiedMask;
			for(EventMarker<T> marker : recorders){
				mask |= ((FieldRec._64)marker).$$64();
			}
			for(int index = 0; index < size; index++)
			{
				if(0 != ((mask >> index) & 1))
				{
					stack.push(index);
				}				
			}			
			return stack;
		}

		@SuppressWarnings("unchecked")
		@Override
		public IntStack $intersected(EventMarker<T>... recorders) {
			final IntStack stack = new IntStack();
			final int size = originalContent.size();
			long mask = modifiedMask;
			for(EventMarker<T> marker : recorders){
				mask &= ((FieldRec._64)marker).$$64();
			}
			for(int index = 0; index < size; index++)
			{
				if(0 != ((mask >> index) & 1))
				{
					stack.push(index);
				}				
			}			
			return stack;
		}

		@SuppressWarnings("unchecked")
		@Override
		public IntStack $xor(EventMarker<T>... recorders) {
			final IntStack stack = new IntStack();
			final int size = originalContent.size();
			long mask = modifiedMask, all = mask;
			for(EventMarker<T> marker : recorders){
				long other = ((FieldRec._64)marker).$$64();
				mask &= other;
				all |= other;
			}
			// This gives bits set in some markers but not all. With no recorders the result is
			// empty.
			final long xor = mask ^ all;
			for(int index = 0; index < size; index++)
			{
				if(0 != ((xor >> index) & 1))
				{
					stack.push(index);
				}				
			}			
			return stack;
		}

		@SuppressWarnings("unchecked")
		@Override
		public IntStack $exceptIntersection(EventMarker<T>... recorders) {
			final IntStack stack = new IntStack();
			final int size = originalContent.size();
			long original, mask;
			// original keeps this marker's bits, while mask narrows to the bits shared with every
			// recorder.
			mask = original = modifiedMask;
			for(EventMarker<T> marker : recorders){
				mask &= ((FieldRec._64)marker).$$64();
			}
			for(int index = 0; index < size; index++)
			{
				if(0 != ((original >> index) & 1) 
						&& 
						0 == ((mask >> index) & 1))
				{
					stack.push(index);
				}				
			}			
			return stack;
		}

		@Override
		public final int $getHashCode(Object hashCodeSource) {
			return hashCodeSource.hashCode();
		}
		@Override
		public int $length() {
			return originalContent.size();
		}

		@Override
		public boolean $modifyDate(int propertyIndex, int subIndex, Date obj) {
			markModified(propertyIndex);
			return true;
		}

		@Override
		public boolean $modifyObject(int propertyIndex, int subIndex,
				Object obj) {
			markModified(propertyIndex);
			return true;
		}

		@Override
		public boolean $readyToListen() {
			return false;
		}

		@Override
		public boolean $contentModify(int propertyIndex, int subIndex,
				EventTrigger obj) {
			return false;
		}	
	}
	
	protected static final MarkerFactory altFactory64 = new MarkerFactoryBase<Object>() {		
		@Override
		public com.eltabex.eva.bean.marker.EventMarker<Object> getInstance(
				boolean maybeModified,
				com.eltabex.eva.bean.store.ArrayInf<Object> content,
				com.eltabex.eva.bean.store.ArrayInf<Object> nowContent) {
			return new LongBitMarker<Object>(maybeModified, content, nowContent);
		}
	};
	
}

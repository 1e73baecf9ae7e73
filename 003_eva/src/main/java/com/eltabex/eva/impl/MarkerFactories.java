/*
 * Chooses and builds change markers sized to a bean's property count. forBitCount maps a count to
 * one of twelve shared factories, each of whose create wraps a MarkedEventBean in the
 * DelegatingMarker subclass of matching width. MarkerFactoryBase.getInstance pulls the bean out of
 * the current content and calls create. The wrappers forward every marker call to the bean's own
 * marker, copying the bean on the first modification so that writes reach the copy's marker rather
 * than the original's.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.FieldRec;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.event.EventTrigger;

import java.util.Date;

/**
 * プロパティ数に応じたMarkerFactoryを選ぶ。
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class MarkerFactories {
	private MarkerFactories() {
	}

	/**
	 * On a 64-bit runtime, counts map to long-word markers in steps of 64; otherwise they map to
	 * int-word markers in steps of 32. For example, 100 properties pick LONG_FACTORY_128 on 64-bit
	 * and FACTORY_128 otherwise, while counts of zero or below pick the smallest factory.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static<T>	MarkerFactoryBase<T> forBitCount(int count){
if(RuntimeConstants.is64Bit){
if(count<=64){
	return (MarkerFactoryBase<T>) LONG_FACTORY_64;
}else if(count<=128){
	return (MarkerFactoryBase<T>) LONG_FACTORY_128;
}else if(count<=192){
	return (MarkerFactoryBase<T>) LONG_FACTORY_192;
}else if(count<=256){
	return (MarkerFactoryBase<T>) LONG_FACTORY_256;
}
}else if(count<=32){
	return (MarkerFactoryBase<T>) FACTORY_32;
}else if(count<=64){
	return (MarkerFactoryBase<T>) FACTORY_64;
}else if(count<=96){
	return (MarkerFactoryBase<T>) FACTORY_96;
}else if(count<=128){
	return (MarkerFactoryBase<T>) FACTORY_128;
}else if(count<=160){
	return (MarkerFactoryBase<T>) FACTORY_160;
}else if(count<=192){
	return (MarkerFactoryBase<T>) FACTORY_192;
}else if(count<=224){
	return (MarkerFactoryBase<T>) FACTORY_224;
}else if(count<=256){
	return (MarkerFactoryBase<T>) FACTORY_256;
}
		// Reached for any count above 256 on either runtime; on a 64-bit runtime the int-word
		// chain is skipped entirely.
		throw new IllegalArgumentException(("[mBMCr004]"));
	}


	/**
	 * Sizes the marker by the number of properties in the list; the keyed variant below does the
	 * same for keyed properties.
	 */
	public static<T>	MarkerFactoryBase<T> forProperties(PropertyList<T,? extends Property<?>> properties){
		return forBitCount(properties.size());
		}
	public static<T>	MarkerFactoryBase<T> forKeyedProperties(WithKeyProperties<T,? extends WithKeyProperty<?>> properties){
		return forBitCount(properties.size());
	}
	/**
	 * Each shared factory holds no state and only constructs the wrapper of matching width around
	 * the given bean.
	 */
	protected static final MarkerFactoryBase FACTORY_32=new MarkerFactoryBase(){
		@Override
		public final EventMarker create(MarkedEventBean marked) {
			return new IntMarker32(marked);
		}};
	protected static final MarkerFactoryBase FACTORY_64=new MarkerFactoryBase(){
			@Override
			public final EventMarker create(MarkedEventBean marked) {
				return new IntMarker64(marked);
			}};
	protected static final MarkerFactoryBase FACTORY_96=new MarkerFactoryBase(){
				@Override
				public final EventMarker create(MarkedEventBean marked) {
					return new IntMarker96(marked);
				}};
	protected static final MarkerFactoryBase FACTORY_128=new MarkerFactoryBase(){

					@Override
					public final EventMarker create(MarkedEventBean marked) {
						return new IntMarker128(marked);
					}};
	protected static final MarkerFactoryBase FACTORY_160=new MarkerFactoryBase(){

						@Override
						public final EventMarker create(MarkedEventBean marked) {
							return new IntMarker160(marked);
						}};
	protected static final MarkerFactoryBase FACTORY_192=new MarkerFactoryBase(){

							@Override
							public final EventMarker create(MarkedEventBean marked) {
								return new IntMarker192(marked);
							}};
	protected static final MarkerFactoryBase FACTORY_224=new MarkerFactoryBase(){

								@Override
								public final EventMarker create(MarkedEventBean marked) {
									return new IntMarker224(marked);
								}};
	protected static final MarkerFactoryBase FACTORY_256=new MarkerFactoryBase(){

									@Override
									public final EventMarker create(MarkedEventBean marked) {
										return new IntMarker256(marked);
									}};
	/**
	 * Long-word factories are chosen only on a 64-bit runtime.
	 */
	protected static final MarkerFactoryBase LONG_FACTORY_64=new MarkerFactoryBase(){

										@Override
										public final EventMarker create(MarkedEventBean m) {
											return new LongMarker64(m);
										}};
	protected static final MarkerFactoryBase LONG_FACTORY_128=new MarkerFactoryBase(){
				@Override
				public final EventMarker create(MarkedEventBean marked) {
					return new LongMarker128(marked);
				}};
	protected static final MarkerFactoryBase LONG_FACTORY_192=new MarkerFactoryBase(){
				@Override
				public final EventMarker create(MarkedEventBean marked) {
					return new LongMarker192(marked);
				}};
	protected static final MarkerFactoryBase LONG_FACTORY_256=new MarkerFactoryBase(){
				@Override
				public final EventMarker create(MarkedEventBean marked) {
					return new LongMarker256(marked);
				}};
	/**
	 * Turns content into a marker. Only nowContent matters, and its concrete source must be a
	 * MarkedEventBean or the cast fails; the maybeModified flag and the original content are not
	 * used.
	 */
	@Obfuscate(Obfuscate.Reason.IMP)
public static abstract class MarkerFactoryBase<T> implements MarkerFactory<T>{
		/**
		 * Delegates with maybeModified set to false, which the three-argument form then ignores.
		 */
		@Override
		public EventMarker<T> getInstance(ArrayInf<T> content,ArrayInf<T> nowContent){
			return getInstance(false, content, nowContent);
		}
		@Override
		public final EventMarker<T> getInstance(final boolean maybeModified,final ArrayInf originalContent,final ArrayInf nowContent) {
				return create((MarkedEventBean<T>)nowContent.getConcreteFAndMSourceSource());
		}
		public abstract EventMarker<T> create(final MarkedEventBean<T> marked);
	}
	/**
	 * Wraps the marker owned by a MarkedEventBean and forwards every call to it. Modifying calls
	 * first run check(), which swaps ownerData for a shallow copy of the original; reads do not.
	 * Resetting and marking all are refused with IllegalStateException.
	 */
	public static abstract class DelegatingMarker<T> extends ListenerHolder implements EventMarker<T> {
		/**
		 * Starts as the original bean and is replaced by its shallow copy on the first
		 * modification; it is volatile so that other threads' unlocked read in check() sees the
		 * swap.
		 */
		private volatile MarkedEventBean<T> ownerData;
		/**
		 * Never changes, so comparing it with ownerData tells whether the copy has been made.
		 */
		private final MarkedEventBean<T> originalData;
		/**
		 * The marker that currently receives calls: the original bean's until check() runs, then
		 * the copy's.
		 */
		protected EventMarker<T> marker;
		/**
		 * ownerData and originalData start as the same object, and marker is taken from it here;
		 * check() later switches marker to that of the copy.
		 */
		public DelegatingMarker(MarkedEventBean<T> ownerData) {
			this.ownerData = ownerData;
			this.originalData = ownerData;
			this.marker = ownerData.$getMarker();
		}
		@Override
		public boolean $maybeModified(){
			return marker.$maybeModified();
		}
		/**
		 * Double-checked: the unlocked comparison skips the lock once the copy exists, and the
		 * second comparison under the lock ensures that only one copy is made when two threads
		 * modify at once. marker is assigned before the volatile ownerData, so a thread that sees
		 * the new ownerData also finds the new marker.
		 */
		protected void check(){
			if (originalData == this.ownerData) {
				synchronized (this) {
					if (originalData == this.ownerData) {
						MarkedEventBean<T> copy=(MarkedEventBean<T>) this.originalData.$shallowCopy();
						this.marker=copy.$getMarker();
						this.ownerData=copy;
					}
				}
			}
		}
		/**
		 * Each modifying call runs check() first, so the first write goes to the copy's marker and
		 * the original bean's marker never records it.
		 */
		@Override
		public boolean $modifyBool(int pos, int index, boolean value) {
			check();
			return marker.$modifyBool(pos, index, value);
		}
		@Override
		public boolean $modifyByte(int pos, int index, byte value) {
			check();
			return marker.$modifyByte(pos, index, value);
		}
		@Override
		public boolean $modifyChar(int pos, int index, char value) {
			check();
			return marker.$modifyChar(pos, index, value);
		}

		@Override
		public boolean $modifyShort(int pos, int index, short value) {
			check();
			return marker.$modifyShort(pos, index, value);
		}

		@Override
		public boolean $modifyInt(int pos, int index, int value) {
			check();
			return marker.$modifyInt(pos, index, value);
		}

		@Override
		public boolean $modifyLong(int pos, int index, long value) {
			check();
			return marker.$modifyLong(pos, index, value);
		}

		@Override
		public boolean $modifyFloat(int pos, int index, float value) {
			check();
			return marker.$modifyFloat(pos, index, value);
		}
		@Override
		public boolean $modifyDouble(int pos, int index, double value) {
			check();
			return marker.$modifyDouble(pos, index, value);
		}
		@Override
		public boolean $modifyStr(int pos, int index, String value) {
			check();
			return marker.$modifyStr(pos, index, value);
		}
		@Override
		public boolean $modifyBytes(int pos, int index, byte[] value) {
			check();
			return marker.$modifyBytes(pos, index, value);
		}
		/**
		 * Reads skip check(), so before any modification they answer from the original bean's
		 * marker.
		 */
		@Override
		public boolean $modified(int pos) {
			return marker.$modified(pos);
		}
		@Override
		public void $reset(boolean maybeModifed, ArrayInf<T> $originalContent, ArrayInf<T> $nowContent) {
			throw new IllegalStateException("[mBMCr001]");
		}
		@Override
		public void $modifyAll() {
			throw new IllegalStateException("[mBMCr002]");
		}
		@Override
		public void $reset(boolean $maybeModified) {
			throw new IllegalStateException("[mBMCr003]");

		}

		@Override
		public int $modifications() {
			return marker.$modifications();
		}

		@Override
		public int $firstModifiedPos() {
			return marker.$firstModifiedPos();
		}

		@Override
		public int $lastModifiedPos() {
			return marker.$lastModifiedPos();
		}
		@Override
		public boolean $cover(EventMarker obj) {
			return marker.$cover(obj);
		}
		@Override
		public IntStack $covered(EventMarker obj) {
			return marker.$covered(obj);
		}
		@Override
		public IntStack $modified() {
			return marker.$modified();
		}

		@Override
		public ArrayInf<T> $originalContent() {
			return marker.$originalContent();
		}
		/**
		 * Duplicates come from the current marker without running check(), so before any
		 * modification this duplicates the original bean's marker.
		 */
		@Override
		public EventMarker<T> $shallowDuplicate(){
			return marker.$shallowDuplicate();
		}
		/**
		 * Destroys the current marker and then ownerData, which is the original bean until the
		 * first modification and the copy afterwards.
		 */
		@Override
		public void $destroy(){
			marker.$destroy();
			ownerData.$destroy();
		}

		@Override
		public int $fuzzyCompareTo(EventMarker obj) {
			return marker.$fuzzyCompareTo(obj);
		}

		@Override
		public boolean $fuzzyEquals(EventMarker obj) {
			return marker.$fuzzyEquals(obj);
		}

		@Override
		public int $fuzzyHashCode() {
			return marker.$fuzzyHashCode();
		}
		@Override
		public int $fuzzyKey() {
			return marker.$fuzzyKey();
		}
		@Override
		public int $version(){
			return marker.$version();
		}
		@Override
		public boolean $supportVersion(){
			return marker.$supportVersion();
		}

		@Override
		public IntStack $united(EventMarker<T>... recorders) {
			return marker.$united(recorders);
		}

		@Override
		public IntStack $intersected(EventMarker<T>... recorders) {
			return marker.$intersected(recorders);
		}

		@Override
		public  IntStack $xor(EventMarker<T>... recorders) {
			return marker.$xor(recorders);
		}

		@Override
		public IntStack $exceptIntersection(EventMarker<T>... recorders) {
			return marker.$exceptIntersection(recorders);
		}
		@Override
		public final int $getHashCode(Object obj) {
			return marker.$getHashCode(obj);
		}
		@Override
		public int $length() {
			return marker.$length();
		}
		@Override
		public boolean $modifyDate(int pos, int index, Date value) {
			check();
			return marker.$modifyDate(pos, index, value);
		}
		@Override
		public boolean $modifyObject(int pos, int index, Object value) {
			check();
			return marker.$modifyObject(pos, index, value);
		}

		@Override
		public boolean $readyToListen() {
			return marker.$readyToListen();
		}

		/**
		 * $contentModify counts as a modification, so it also triggers the copy.
		 */
		@Override
		public boolean $contentModify(int pos, int index, EventTrigger value) {
			check();
			return marker.$contentModify(pos, index, value);
		}
		@Override
		public EventMarker<T> $shallowDuplicate(boolean $maybeModified,ArrayInf<T> $originalContent,ArrayInf<T> $nowContent){
			return	marker.$shallowDuplicate(	$maybeModified,$originalContent,$nowContent);
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			return marker.$getFactory();
		}

		}

	/**
	 * Word getters cast the current marker to the matching FieldRec interface on each call, so the
	 * bean's marker must implement it or a ClassCastException follows. Each wider IntMarker
	 * extends the previous one, so IntMarker256 answers all eight int words.
	 */
	public static class IntMarker32<T> extends DelegatingMarker<T> implements FieldRec._32{

		public IntMarker32(MarkedEventBean<T> marked) {
			super(marked);
		}
		@Override
		public int $32() {
			return ((FieldRec._32)marker).$32();
		}

	}
	/**
	 * The long-word chain grows the same way in 64-bit steps, so LongMarker256 answers all four
	 * long words.
	 */
	public static class LongMarker64<T> extends DelegatingMarker<T> implements FieldRec._64{
		public LongMarker64(MarkedEventBean<T> marked) {
			super(marked);
		}
		@Override
		public long $$64() {
			return ((FieldRec._64)marker).$$64();
		}
	}
	public static class IntMarker64<T> extends IntMarker32<T> implements FieldRec._64_2{

		public IntMarker64(MarkedEventBean<T> marked) {
			super(marked);
		}
		@Override
		public int $64() {
			return ((FieldRec._64_2)marker).$64();
		}
	}
	public static class IntMarker96<T> extends IntMarker64<T> implements FieldRec._96{

		public IntMarker96(MarkedEventBean<T> marked) {
			super(marked);
		}
		@Override
		public int $96() {
			return ((FieldRec._96)marker).$96();
		}
	}
	//128ビットの場合
	public static class LongMarker128<T> extends LongMarker64<T> implements FieldRec._128{

		public LongMarker128(MarkedEventBean<T> marked) {
			super(marked);
		}
		@Override
		public long $$128() {
			return ((FieldRec._128)marker).$$128();
		}
	}
	public static class IntMarker128<T> extends IntMarker96<T> implements FieldRec._128_2{

		public IntMarker128(MarkedEventBean<T> marked) {
			super(marked);
		}
		@Override
		public int $128() {
			return ((FieldRec._128_2)marker).$128();
		}
	}
	public static class IntMarker160<T> extends IntMarker128<T> implements FieldRec._160{

		public IntMarker160(MarkedEventBean<T> marked) {
			super(marked);
		}
		@Override
		public int $160() {
			return ((FieldRec._160)marker).$160();
		}
	}
	public static class LongMarker192<T> extends LongMarker128<T> implements FieldRec._192{

		public LongMarker192(MarkedEventBean<T> marked) {
			super(marked);
		}
		@Override
		public long $$192() {
			return ((FieldRec._192)marker).$$192();
		}
	}
	public static class IntMarker192<T> extends IntMarker160<T> implements FieldRec._192_2{

		public IntMarker192(MarkedEventBean<T> marked) {
			super(marked);
		}
		@Override
		public int $192() {
			return ((FieldRec._192_2)marker).$192();
		}
	}
	public static class IntMarker224<T> extends IntMarker192<T> implements FieldRec._224{

		public IntMarker224(MarkedEventBean<T> marked) {
			super(marked);
		}
		@Override
		public int $224() {
			return ((FieldRec._224)marker).$224();
		}
	}
	public static class LongMarker256<T> extends LongMarker192<T> implements FieldRec._256{

		public LongMarker256(MarkedEventBean<T> marked) {
			super(marked);
		}
		@Override
		public long $$256() {
			return ((FieldRec._256)marker).$$256();
		}
	}
	public static class IntMarker256<T> extends IntMarker224<T> implements FieldRec._256_2{

		public IntMarker256(MarkedEventBean<T> marked) {
			super(marked);
		}
		@Override
		public int $256() {
			return ((FieldRec._256_2)marker).$256();
		}
	}
}

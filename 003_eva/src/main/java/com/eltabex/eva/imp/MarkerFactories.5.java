package com.eltabex.eva.imp;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.FieldRec;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.event.EventTrigger;

import java.util.Date;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class MarkerFactories implements MarkerFactoryProvider {
	
	public static abstract class MarkerFactoryBase<T> implements MarkerFactory<T>{

		//==========================
		// ｲﾍﾞﾝﾄﾏｰｶｰﾌｧｸﾄﾘｰ
		//==========================
		@Override
		public EventMarker<T> getInstance(ArrayInf<T> content, ArrayInf<T> nowContent) {
			return getInstance(false, content, nowContent);
		}
		
	}
	
	//========================================
	// int版128ビットのイベントマーカーファクトリー
	//========================================
	protected static final MarkerFactory factory128 = new MarkerFactoryBase() {
		@Override
		public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return new FieldMarker128<>(maybeModified,originalContent,nowContent);
		}
	};
	
	/**
	 * int x 4 = 128 個まで記録可能
	 */
	public static class FieldMarker128<T> extends FieldMarker96<T>  implements FieldRec._128_2 {

		/** topBitsの上位に繋がっている */
		protected int bits96;

		public FieldMarker128(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
			super(maybeModified, originalContent, nowContent);
		}

		// ==============================
		// FieldRecの実装
		// ==============================
		@Override
		public final int $128() {return bits96;}

		@Override
		public boolean $modified(int propertyIndex) {
			if (propertyIndex < 64) {
				if (propertyIndex < 32) {
					return 0!=(modifiedMask&(1<<propertyIndex));
				}else {
					return 0!=(upperBits&(1<<(propertyIndex-32)));
				}
			}else if (propertyIndex < 96) {
				return 0!=(topBits&(1<<(propertyIndex-64)));
			}
			return 0!=(bits96&(1<<(propertyIndex-96)));
		}

		// ==============================
		// EventMarkerの実装
		// ==============================
		/** 内部的なリセット */
		@Override
		public void $reset(boolean modified, ArrayInf<T> originalContent,ArrayInf<T> nowContent) {
			this.originalContent = originalContent;

			this.maybeModified = modified;
			modifiedMask = 0;
			upperBits = 0;
			topBits = 0;
			bits96 = 0;
		}

		/** フィールドへの変更 全て */
		@Override
		public void $modifyAll() {
			maybeModified = true;
			modifiedMask = -1;
			upperBits = -1;
			topBits = -1;
			bits96 = -1;
		}

		@Override
		protected void markModified(int index) {
			if(index<64) {
				if(index<32) {
					modifiedMask |= 1<<index;
				}else {
					upperBits |= 1<<(index-32);
				}
			}else {
				if(index<96) {
					topBits |= 1<<(index-64);
				}else {
					bits96 |= 1<<(index-96);
				}
			}
			this.removeUntriggered();
		}

		/** 変更済み個数 */
		@Override
		public int $modifications() {
			return Integer.bitCount(modifiedMask)+Integer.bitCount(upperBits)+Integer.bitCount(topBits)+Integer.bitCount(bits96);
		}

		/** 最上位変更点インデックス */
		@Override
		public int $firstModifiedPos() {
			int r = BitUtil.bitLengthInt(bits96);
			if(r!=0)return r+96;
			r =  BitUtil.bitLengthInt(topBits);
			if(r!=0)return r+64;
			r =  BitUtil.bitLengthInt(upperBits);
			if(r!=0)return r+32;
			return BitUtil.bitLengthInt(modifiedMask);
		}

		/** 最下位変更点インデックス */
		@Override
		public int $lastModifiedPos() {
			int r = BitUtil.bitLengthInt(Integer.lowestOneBit(modifiedMask));
			if(r!=0)return r;
			r =  BitUtil.bitLengthInt(Integer.lowestOneBit(upperBits));
			if(r!=0)return 32+r;
			r =  BitUtil.bitLengthInt(Integer.lowestOneBit(topBits));
			if(r!=0)return 64+r;
			r =  BitUtil.bitLengthInt(Integer.lowestOneBit(bits96));
			if(r!=0)return 96+r;
			return 0;
		}

		/** このオブジェクトの全ての変更点を他のマーカーが含んでいるか判定 */
		@Override
		public boolean $cover(EventMarker<T> recorder) {
			final int mask1 = this.modifiedMask;
			final int mask2 = this.upperBits;
			final int mask3 = this.topBits;
			final int mask4 = this.bits96;
			final FieldRec._128_2 morph = (FieldRec._128_2)recorder;

			final int arg1 = morph.$32();
			final int arg2 = morph.$64();
			final int arg3 = morph.$96();
			final int arg4 = morph.$128();
			return ((mask1 | arg1) == arg1)
					&& ((mask2 | arg2) == arg2)
					&& ((mask3 | arg3) == arg3)
					&& ((mask4 | arg4) == arg4)
					;

		}
		/** 他のマーカーと一致しない変更点 */
		@Override
		public IntStack $covered(EventMarker<T> recorder) {
			final int len = originalContent.size();
			final IntStack result = new IntStack();
			final int resultBitlen = len&31;
			final int mask1 = modifiedMask^((FieldRec._128_2)recorder).$32();
			final int mask2 = upperBits^((FieldRec._128_2)recorder).$64();
			final int mask3 = topBits^((FieldRec._128_2)recorder).$96();
			final int mask4 = bits96^((FieldRec._128_2)recorder).$128();
			{
				int i = 0;
				for(;i<32;i++) {
					if(((mask1>>i)&1)!=0)result.push(i);
					if(((mask2>>i)&1)!=0)result.push(32|i);
					if(((mask3>>i)&1)!=0)result.push(64|i);
				}
				for(int j = 0;j<resultBitlen;j++)if(((mask4>>j)&1)!=0)result.push(96|j);
			}
			return result;

		}

		/** マーカーが含む変更点 */
		@Override
		public IntStack $modified(){
			final IntStack result = new IntStack();
			final int len = originalContent.size();
			final int resultBitlen = len&0x1f;
			final int mask1 = modifiedMask;
			final int mask2 = upperBits;
			final int mask3 = topBits;
			final int mask4 = bits96;
			{
				int i = 0;
				for(;i<32;i++) {
					if(((mask1>>i)&1)!=0)result.push(i);
					if(((mask2>>i)&1)!=0)result.push(32|i);
					if(((mask3>>i)&1)!=0)result.push(64|i);
				}
				for(int j = 0;j<resultBitlen;j++)if(((mask4>>j)&1)!=0)result.push(96|j);
			}
			return result;

		}

		/** いずれかのマーカーが含む変更点を保持する */
		@Override
		public IntStack $united(EventMarker<T>... recorders){
			final IntStack result = new IntStack();
			final int len = originalContent.size();
			final int resultBitlen = len&0x1f;
			int mask1 = modifiedMask;
			int mask2 = upperBits;
			int mask3 = topBits;
			int mask4 = bits96;
			for(final EventMarker<T> rec : recorders) {
				mask1 |= ((FieldRec._128_2)rec).$32();
				mask2 |= ((FieldRec._128_2)rec).$64();
				mask3 |= ((FieldRec._128_2)rec).$96();
				mask4 |= ((FieldRec._128_2)rec).$128();
			}
			{
				int i = 0;
				for(;i<32;i++) {
					if(((mask1>>i)&1)!=0)result.push(i);
					if(((mask2>>i)&1)!=0)result.push(32|i);
					if(((mask3>>i)&1)!=0)result.push(64|i);
				}
				for(int j = 0;j<resultBitlen;j++)if(((mask4>>j)&1)!=0)result.push(96|j);
			}
			return result;

		}

		/** 全てのマーカーが含む変更点を保持する */
		@Override
		public IntStack $intersected(EventMarker<T>... recorders){
			final IntStack result = new IntStack();
			final int len = originalContent.size();
			final int resultBitlen = len&0x1f;
			int mask1 = modifiedMask;
			int mask2 = upperBits;
			int mask3 = topBits;
			int mask4 = bits96;
			for(final EventMarker<T> rec : recorders) {
				mask1 &= ((FieldRec._128_2)rec).$32();
				mask2 &= ((FieldRec._128_2)rec).$64();
				mask3 &= ((FieldRec._128_2)rec).$96();
				mask4 &= ((FieldRec._128_2)rec).$128();
			}
			{
				int i = 0;
				for(;i<32;i++) {
					if(((mask1>>i)&1)!=0)result.push(i);
					if(((mask2>>i)&1)!=0)result.push(32|i);
					if(((mask3>>i)&1)!=0)result.push(64|i);
				}
				for(int j = 0;j<resultBitlen;j++)if(((mask4>>j)&1)!=0)result.push(96|j);
			}
			return result;

		}

		/** 一部のマーカーのみが含む変更点を保持する */
		@Override
		public IntStack $xor(EventMarker<T>... recorders){
			final IntStack result = new IntStack();
			final int len = originalContent.size();
			final int resultBitlen = len&0x1f;
			int mask1 = this.modifiedMask;
			int mask2 = this.upperBits;
			int mask3 =  this.topBits;
			int mask4 = this.bits96;
			int intersect1 = mask1 , intersect2 = mask2
				, intersect3 = mask3 , intersect4 = mask4;
			for(final EventMarker<T> recorder : recorders) {
				final FieldRec._128_2 rec = (FieldRec._128_2)recorder;
				final int arg1 = rec.$32();
				final int arg2 = rec.$64();
				final int arg3 = rec.$96();
				final int arg4 = rec.$128();
				mask1 &= arg1;
				mask2 &= arg2;
				mask3 &= arg3;
				mask4 &= arg4;
				intersect1 |= arg1;
				intersect2 |= arg2;
				intersect3 |= arg3;
				intersect4 |= arg4;
			}{
				mask1 ^= intersect1;
				mask2 ^= intersect2;
				mask3 ^= intersect3;
				mask4 ^= intersect4;
			}{
				int i = 0;
				for(;i<32;i++) {
					if(((mask1>>i)&1)!=0)result.push(i);
					if(((mask2>>i)&1)!=0)result.push(32|i);
					if(((mask3>>i)&1)!=0)result.push(64|i);
				}
				for(int j = 0;j<resultBitlen;j++)if(((mask4>>j)&1)!=0)result.push(96|j);
			}
			return result;

		}

		/** このマーカーの変更点のうち全てのマーカーの共通部分に含まれないものを保持する */
		@Override
		public IntStack $exceptIntersection(EventMarker<T>... recorders){
			final IntStack result = new IntStack();
			final int len = originalContent.size();
			final int resultBitlen = len&0x1f;
			int mask1 = this.modifiedMask;
			int mask2 = this.upperBits;
			int mask3 =  this.topBits;
			int mask4 = this.bits96;
			int asym1 = mask1 , asym2 = mask2
				, asym3 = mask3 , asym4 = mask4;
			for(final EventMarker<T> recorder : recorders) {
				final FieldRec._128_2 rec = (FieldRec._128_2)recorder;
				final int arg1 = rec.$32();
				final int arg2 = rec.$64();
				final int arg3 = rec.$96();
				final int arg4 = rec.$128();
				mask1 &= arg1;
				mask2 &= arg2;
				mask3 &= arg3;
				mask4 &= arg4;
			}{
				int i = 0;
				for(;i<32;i++) {
					if((((asym1>>i)&1)!=0) && (((mask1>>i)&1)==0))result.push(i);
					if((((asym2>>i)&1)!=0) && (((mask2>>i)&1)==0))result.push(32|i);
					if((((asym3>>i)&1)!=0) && (((mask3>>i)&1)==0))result.push(64|i);
				}
				for(int j = 0;j<resultBitlen;j++)if((((asym4>>j)&1)!=0) && (((mask4>>j)&1)==0))result.push(96|j);
			}
			return result;

		}

		/** あいまい比較を行う */
		@Override
		public int $fuzzyCompareTo(EventMarker<T> recorder) {
			int result;
			if((result = modifiedMask-((FieldRec._128_2)recorder).$32())!=0)return result;
			if((result = upperBits-((FieldRec._128_2)recorder).$64())!=0)return result;
			if((result = topBits-((FieldRec._128_2)recorder).$96())!=0)return result;
			return bits96-((FieldRec._128_2)recorder).$128();

		}

		/** 第二のレコーダーに対してあいまいな等価比較を行う */
		@Override
		public boolean $fuzzyEquals(EventMarker<T> recorder) {
			return modifiedMask==((FieldRec._128_2)recorder).$32()&&
					upperBits==((FieldRec._128_2)recorder).$64()&&
					topBits==((FieldRec._128_2)recorder).$96()&&
					bits96==((FieldRec._128_2)recorder).$128();
		}

		/** あいまいなhashCode計算時にこの値をキーとする */
		@Override
		public int $fuzzyHashCode() {
			return modifiedMask+
					upperBits+
					topBits+
					bits96;
		}

		/** 疑似キーを出力 */
		@Override
		public int $fuzzyKey() {

			int hash = 0;
			hash = BitUtil.mixInt(hash, modifiedMask);
			hash = BitUtil.mixInt(hash, upperBits);
			hash = BitUtil.mixInt(hash, topBits);
			hash = BitUtil.mixInt(hash, bits96);
			return hash&0xff;
		}

		/** 全ての状態を含むマーカーのコピー */
		public FieldMarker128<T> copyState2(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
			final FieldMarker128<T> r = new FieldMarker128<>(maybeModified, originalContent, nowContent);
			r.modifiedMask = modifiedMask;
			r.upperBits = upperBits;
			r.topBits = topBits;
			r.bits96 = bits96;
			return r;
		}

		// ===========================================
		// オブジェクト要求変更リスナーの実装
		// ===========================================
		@Override
		public boolean $modifyDate(int propertyIndex, int subIndex, Date obj) {
			markModified(propertyIndex);
			return true;
		}

		@Override
		public boolean $modifyObject(int propertyIndex, int subIndex, Object obj) {
			markModified(propertyIndex);
			return true;
		}

		@Override
		public boolean $contentModify(int propertyIndex, int subIndex, EventTrigger obj) {
			return false;
		}

		//=========================
		// int版128ビットのイベントマーカーファクトリー
		//=========================
		@Override
		public MarkerFactory<T> $getFactory() {
			return factory128;
		}


		@Override
		public FieldMarker96 copyInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return this.copyState2(maybeModified, originalContent, nowContent);
		}

		@Override
		public FieldMarker64 copyState(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return this.copyState2(maybeModified, originalContent, nowContent);
		}

		@Override
		public FieldMarker32 copyInt(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return this.copyState2(maybeModified, originalContent, nowContent);
		}

		@Override
		public EventMarker $shallowDuplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return this.copyState2(maybeModified, originalContent, nowContent);
		}

	}

	//========================================
	// long版128ビットのイベントマーカーファクトリー
	//========================================
	protected static final MarkerFactory altFactory128 = new MarkerFactoryBase() {
		@Override
		public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return new LongBitMarker128<>(maybeModified,originalContent,nowContent);
		}
	};

	// ====================================
	// LongBitMarker

	public static class LongBitMarker128<T> extends LongBitMarker<T> implements FieldRec._128{

		protected long bits64;

		public LongBitMarker128(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
			super(maybeModified, originalContent, nowContent);
		}

		// ==============================
		// FieldRecの実装
		// ==============================
		@Override
		public final long $$128() {return bits64;}

		@Override
		public boolean $modified(int propertyIndex) {
			if (propertyIndex < 64) {
				return 0L!=(lowBits&(1L<<propertyIndex));
			}
			return 0L!=(bits64&(1L<<(propertyIndex-64)));
		}

		// ==============================
		// EventMarkerの実装
		// ==============================
		/** 内部的なリセット */
		@Override
		public void $reset(boolean modified, ArrayInf<T> originalContent,ArrayInf<T> nowContent) {
			this.originalContent = originalContent;

			this.maybeModified = modified;
			lowBits = 0;
			bits64 = 0;
		}

		/** フィールドへの変更 全て */
		@Override
		public void $modifyAll() {
			maybeModified = true;
			lowBits = -1L;
			bits64 = -1L;
		}

		@Override
		protected void markModified(int index) {
			if(index<64) {
				lowBits |= 1L<<index;
			}else {
				bits64 |= 1L<<(index-64);
			}
			this.removeUntriggered();
		}


		/** 変更済み個数 */
		@Override
		public int $modifications() {
			return Long.bitCount(lowBits)+Long.bitCount(bits64);
		}

		/** 最上位変更点インデックス */
		@Override
		public int $firstModifiedPos() {
			int r = BitUtil.bitLengthLong(bits64);
			if(r!=0)return r+64;
			return  BitUtil.bitLengthLong(lowBits);
		}

		/** 最下位変更点インデックス */
		@Override
		public int $lastModifiedPos() {
			int r = BitUtil.bitLengthLong(Long.lowestOneBit(lowBits));
			if(r!=0)return r;
			r =  BitUtil.bitLengthLong(Long.lowestOneBit(bits64));
			if(r!=0)return r+64;
			return r;
		}

		/** このオブジェクトの全ての変更点を他のマーカーが含んでいるか判定 */
		@Override
		public boolean $cover(EventMarker<T> recorder) {
			final long mask1 = this.lowBits;
			final long mask2 = this.bits64;
			final FieldRec._128 morph = (FieldRec._128)recorder;

			final long arg1 = morph.$$64();
			final long arg2 = morph.$$128();
			return ((mask1 | arg1) == arg1)
					&& ((mask2 | arg2) == arg2)
					;

		}
		/** 他のマーカーと一致しない変更点 */
		@Override
		public IntStack $covered(EventMarker<T> recorder) {
			final int len = originalContent.size();
			final IntStack result = new IntStack();
			final int resultBitlen = len&0x3f;
			final long mask1 = lowBits^((FieldRec._128)recorder).$$64();
			final long mask2 = bits64^((FieldRec._128)recorder).$$128();
			{
				int i = 0;
				for(;i<64;i++) {
					if(((mask1>>i)&1L)!=0L)result.push(i);
				}
				for(int j = 0;j<resultBitlen;j++)if(((mask2>>j)&1L)!=0L)result.push(j|64);
			}
			return result;

		}

		/** マーカーが含む変更点 */
		@Override
		public IntStack $modified(){
			final IntStack result = new IntStack();
			final int len = originalContent.size();
			final int resultBitlen = len&0x3f;
			final long mask1 = lowBits;
			final long mask2 = bits64;
			{
				int i = 0;
				for(;i<64;i++) {
					if(((mask1>>i)&1L)!=0L)result.push(i);
				}
				for(int j = 0;j<resultBitlen;j++)if(((mask2>>j)&1L)!=0L)result.push(j|64);
			}
			return result;

		}

		/** いずれかのマーカーが含む変更点を保持する */
		@Override
		public IntStack $united(EventMarker<T>... recorders){
			final IntStack result = new IntStack();
			final int len = originalContent.size();
			final int resultBitlen = len&0x3f;
			long mask1 = lowBits;
			long mask2 = bits64;
			for(final EventMarker<T> rec : recorders) {
				mask1 |= ((FieldRec._128)rec).$$64();
				mask2 |= ((FieldRec._128)rec).$$128();
			}
			{
				int i = 0;
				for(;i<64;i++) {
					if(((mask1>>i)&1L)!=0L)result.push(i);
				}
				for(int j = 0;j<resultBitlen;j++)if(((mask2>>j)&1L)!=0L)result.push(j|64);
			}
			return result;

		}

		/** 全てのマーカーが含む変更点を保持する */
		@Override
		public IntStack $intersected(EventMarker<T>... recorders){
			final IntStack result = new IntStack();
			final int len = originalContent.size();
			final int resultBitlen = len&0x3f;
			long mask1 = lowBits;
			long mask2 = bits64;
			for(final EventMarker<T> rec : recorders) {
				mask1 &= ((FieldRec._128)rec).$$64();
				mask2 &= ((FieldRec._128)rec).$$128();
			}
			{
				int i = 0;
				for(;i<64;i++) {
					if(((mask1>>i)&1L)!=0L)result.push(i);
				}
				for(int j = 0;j<resultBitlen;j++)if(((mask2>>j)&1L)!=0L)result.push(j|64);
			}
			return result;

		}

		/** 一部のマーカーのみが含む変更点を保持する */
		@Override
		public IntStack $xor(EventMarker<T>... recorders){
			final IntStack result = new IntStack();
			final int len = originalContent.size();
			final int resultBitlen = len&0x3f;
			long mask1 = this.lowBits;
			long mask2 = this.bits64;
			long intersect1 = mask1 , intersect2 = mask2;
			for(final EventMarker<T> recorder : recorders) {
				final FieldRec._128 rec = (FieldRec._128)recorder;
				final long arg1 = rec.$$64();
				final long arg2 = rec.$$128();
				mask1 &= arg1;
				mask2 &= arg2;
				intersect1 |= arg1;
				intersect2 |= arg2;
			}{
				mask1 ^= intersect1;
				mask2 ^= intersect2;
			}{
				int i = 0;
				for(;i<64;i++) {
					if(((mask1>>i)&1L)!=0L)result.push(i);
				}
				for(int j = 0;j<resultBitlen;j++)if(((mask2>>j)&1L)!=0L)result.push(j|64);
			}
			return result;

		}

		/** このマーカーの変更点のうち全てのマーカーの共通部分に含まれないものを保持する */
		@Override
		public IntStack $exceptIntersection(EventMarker<T>... recorders){
			final IntStack result = new IntStack();
			final int len = originalContent.size();
			final int resultBitlen = len&0x3f;
			long mask1 = this.lowBits;
			long mask2 = this.bits64;
			long asym1 = mask1 , asym2 = mask2;
			for(final EventMarker<T> recorder : recorders) {
				final FieldRec._128 rec = (FieldRec._128)recorder;
				final long arg1 = rec.$$64();
				final long arg2 = rec.$$128();
				mask1 &= arg1;
				mask2 &= arg2;
			}{
				int i = 0;
				for(;i<64;i++) {
					if((((asym1>>i)&1L)!=0L) && (((mask1>>i)&1L)==0L))result.push(i);
				}
				for(int j = 0;j<resultBitlen;j++)if((((asym2>>j)&1L)!=0L) && (((mask2>>j)&1L)==0L))result.push(j|64);
			}
			return result;

		}


		/** あいまい比較を行う */
		@Override
		public int $fuzzyCompareTo(EventMarker<T> recorder) {
			final long rseult1;
			final long rseult2;
			if((rseult1 = lowBits-((FieldRec._128)recorder).$$64())!=0L)return rseult1>0L?1:-1;
			return (rseult2 = bits64-((FieldRec._128)recorder).$$128())==0L?0:rseult2>0L?1:-1;

		}

		/** 第二のレコーダーに対してあいまいな等価比較を行う */
		@Override
		public boolean $fuzzyEquals(EventMarker<T> recorder) {
			return lowBits==((FieldRec._128)recorder).$$64()&&
					bits64==((FieldRec._128)recorder).$$128();
		}

		/** あいまいなhashCode計算時にこの値をキーとする */
		@Override
		public int $fuzzyHashCode() {
			return (int)(lowBits+
					bits64);
		}

		/** 疑似キーを出力 */
		@Override
		public int $fuzzyKey() {

			int hash = 0;
			hash = BitUtil.mixLong(hash, lowBits);
			hash = BitUtil.mixLong(hash, bits64);
			return hash&0xff;
		}

		/** 全ての状態を含むマーカーのコピー */
		public LongBitMarker128<T> copyLongState(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
			final LongBitMarker128<T> r = new LongBitMarker128<>(maybeModified, originalContent, nowContent);
			r.lowBits = lowBits;
			r.bits64 = bits64;
			return r;
		}

		// ===========================================
		// オブジェクト要求変更リスナーの実装
		// ===========================================
		@Override
		public boolean $modifyDate(int propertyIndex, int subIndex, Date obj) {
			markModified(propertyIndex);
			return true;
		}

		@Override
		public boolean $modifyObject(int propertyIndex, int subIndex, Object obj) {
			markModified(propertyIndex);
			return true;
		}

		@Override
		public boolean $contentModify(int propertyIndex, int subIndex, EventTrigger obj) {
			return false;
		}

		//=========================
		// long版128ビットのイベントマーカーファクトリー
		//=========================
		@Override
		public MarkerFactory<T> $getFactory() {
			return altFactory128;
		}

		@Override
		public LongBitMarker copyLong(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return this.copyLongState(maybeModified, originalContent, nowContent);
		}

		@Override
		public EventMarker $shallowDuplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return this.copyLongState(maybeModified, originalContent, nowContent);
		}
	}
}

package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.FieldRec;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.event.EventTrigger;

import java.util.Date;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class MarkerFactories implements MarkerFactoryProvider{
	
/**
 * Base for marker factories; the two-argument getInstance always creates a marker with
 * maybeModified set to false.
 */
public abstract static class MarkerFactoryBase<T> implements MarkerFactory<T>{
		
		@Override
		public EventMarker<T> getInstance(ArrayInf<T> content,ArrayInf<T> nowContent){	return getInstance(false, content,nowContent);	}	
	}
	

	
	/**
	 * Tracks up to 224 modified positions in seven int words: modifiedMask holds 0..31, upperBits
	 * 32..63, topBits 64..95, bits96 96..127, changeBits160 128..159, highBits 160..191 and
	 * tailWord 192..223. Position p sits in bit p mod 32 of word p / 32.
	 */
	public static class FieldMarker224<T> extends FieldMarker192<T> implements FieldRec._224 {

		
public FieldMarker224(boolean b, ArrayInf<T> content,ArrayInf<T> nowContent) {
	super(b,content,nowContent);
}
/**
 * Bits for positions 192..223; bit i stands for position 192 + i.
 */
protected int tailWord;

@Override
public final int $224() {
	return tailWord;
}		
/**
 * The nested range checks pick the word and the bit. For example, ind 100 sets bit 4 of bits96 and
 * ind 200 sets bit 8 of tailWord.
 */
@Override
protected void markModified(int ind){
	if(ind < 64){
		if(ind < 32){
			modifiedMask|=(1<<ind);		
		}else{
			upperBits|=(1<<(ind-32));
		}
	}else{
		if(ind < 128){
			if(ind < 96){
				topBits|=(1<<(ind-64));
			}else{
				if(ind < 128){
					bits96|=(1<<(ind-96));				
				}
			}
		}else{
			if(ind < 160){
				changeBits160 |=  (1<<(ind-128));
			}else{
				if(ind < 192){
					highBits |=  (1<<(ind-160));
				}else{
					tailWord |=  (1<<(ind-192));
				}
			}
		}
	}
	// Runs only after the bit is set, so it sees the new mark.
	removeUntriggered();
}	
/**
 * Number of marked positions, summed over all seven words.
 */
@Override
public int $modifications(){
	return 	 Integer.bitCount(modifiedMask)+Integer.bitCount(upperBits)+  Integer.bitCount(topBits)+ 
			 Integer.bitCount(bits96)+Integer.bitCount(changeBits160)+Integer.bitCount(highBits)+Integer.bitCount(tailWord);
}

/**
 * Words are checked from tailWord down to modifiedMask, so the highest word with a nonzero result
 * decides; its word offset (192, 160, ... 32) is added.
 */
@Override
public int $firstModifiedPos(){
	int r = BitUtil.bitLengthInt(tailWord);
	if(r!=0){
		return r+192;
	}
	r = BitUtil.bitLengthInt(highBits);
	if(r!=0){
		return r+160;
	}
	r = BitUtil.bitLengthInt(changeBits160);
	if(r!=0){
		return r+128;
	}
	r = BitUtil.bitLengthInt(bits96);
	if(r!=0){
		return r+96;
	}
	r = BitUtil.bitLengthInt(topBits);
	if(r!=0){
		return 64+r;
	}
	r = BitUtil.bitLengthInt(upperBits);
	if(r!=0){
		return 32+r;
	}
	return BitUtil.bitLengthInt(modifiedMask);
}
/**
 * Words are checked from modifiedMask upward, and only the lowest set bit of each word is kept, so
 * the lowest marked word decides.
 */
@Override
public int $lastModifiedPos(){
	int r = BitUtil.bitLengthInt(Integer.lowestOneBit(modifiedMask));
	if(r!=0){
		return r;
	}
	r = BitUtil.bitLengthInt(Integer.lowestOneBit(upperBits));
	if(r!=0){
		return 32+ r;
	}
	r = BitUtil.bitLengthInt(Integer.lowestOneBit(topBits));
	if(r!=0){
		return 64+r;
	}
	r = BitUtil.bitLengthInt(Integer.lowestOneBit(bits96));
	if(r!=0){
		return 96+r;
	}
	r = BitUtil.bitLengthInt(Integer.lowestOneBit(changeBits160));
	if(r!=0){
		return 128+r;
	}
	
	r = BitUtil.bitLengthInt(Integer.lowestOneBit(highBits));
	if(r!=0){
		return 160+r;
	}
	
	r = BitUtil.bitLengthInt(Integer.lowestOneBit(tailWord));
	if(r!=0){
		return 192+r;
	}
	// No word has any bit set.
	return 0;
}
/**
 * Uses the same position-to-word mapping as markModified.
 */
@Override
public boolean $modified(int ind){
	if(ind < 64){
		if(ind < 32){
			return 0!=(modifiedMask& (1<<ind));		
		}else{
			return 0!=(upperBits&(1<<(ind-32)));
		}
	}else{
		if(ind < 128){
			if(ind < 96){
				return 0!=(topBits&(1<<(ind-64)));
			}else{
				return 0!=(bits96&(1<<(ind-96)));				
			}
		}else{
			if(ind < 160){
				return 0!=(changeBits160& (1<<(ind-128)));
			}else{
				if(ind < 192){
					return 0!=(highBits &  (1<<(ind-160)));
				}else{
					return 0!=(tailWord &  (1<<(ind-192)));
				}
			}
		}
	}
}
/**
 * Clears all seven words and replaces originalContent; maybeModified takes the value of
 * forgetModified.
 */
@Override
public void $reset(boolean forgetModified,ArrayInf<T> originalValue,ArrayInf<T> nowValue){
	originalContent = originalValue;
	maybeModified = forgetModified;modifiedMask =0;upperBits=0;topBits=0;bits96=0;changeBits160=0;highBits=0;tailWord=0;}
/**
 * Sets every bit of all seven words. The listing methods still clip tailWord to the content size.
 */
@Override
public void $modifyAll(){
	maybeModified = true;modifiedMask =0xffffffff;upperBits=0xffffffff;topBits=0xffffffff;bits96=0xffffffff;changeBits160 = 0xffffffff;highBits=0xffffffff;tailWord=0xffffffff;
}
/**
 * True when every bit set here is also set in other, compared word by word; an empty marker is
 * covered by any other.
 */
@Override
public boolean $cover(EventMarker<T> other){
	final int thisModifiedMask = modifiedMask;
	final int thisUpperBits = upperBits;
	final int thistopBits = topBits;
	final int thisbits96 = bits96;
	final int thischangeBits160 = changeBits160;
	final int thishigBits = highBits;
	final int thistailWord = tailWord;
	// other must implement FieldRec._224, or the cast throws ClassCastException. $32 through $224
	// are paired with the seven words in order.
	final FieldRec._224 otherFieldRec = (FieldRec._224)other;
	final int otherUnpackedMask = otherFieldRec.$32();
	final int otherupperBits = otherFieldRec.$64();
	final int otherTopBits = otherFieldRec.$96();
	final int otherBits96 =  otherFieldRec.$128();
	final int otherChangeBits160 = otherFieldRec.$160();
	final int otherHighBits =  otherFieldRec.$192();
	final int otherTailWord = otherFieldRec.$224();
	return ((thisModifiedMask | otherUnpackedMask) == otherUnpackedMask)&&
		       ((thisUpperBits | otherupperBits) == otherupperBits) &&
		        ((thistopBits | otherTopBits) == otherTopBits) &&
		        ((thisbits96 | otherBits96) == otherBits96) &&
		        ((thischangeBits160 | otherChangeBits160) == otherChangeBits160) &&
		        ((thishigBits | otherHighBits) == otherHighBits) &&
		        ((thistailWord | otherTailWord) == otherTailWord);
} 

/**
 * Lists positions marked in exactly one of this marker and other (a per-word XOR).
 */
@Override
public IntStack $covered(EventMarker<T> other){
	final IntStack stack = new IntStack();
	// Only the low size mod 32 bits of the last word are listed. For example, size 200 gives tail
	// 8, so positions 192..199 are reported.
	final int tail = originalContent.size()&0x1f;
	int bits32to64 = (modifiedMask ^ ((FieldRec._224)other).$32());
	int bits64to96 =  upperBits ^ ((FieldRec._224)other).$64() ;
	int bits96to128 = topBits ^ ((FieldRec._224)other).$96();
	int bits128to160 = bits96 ^ ((FieldRec._224)other).$128();
	int bits160to192 = changeBits160 ^ ((FieldRec._224)other).$160();
	int bits192to224 = highBits ^ ((FieldRec._224)other).$192();
	int bits224to255 = tailWord ^ ((FieldRec._224)other).$224();
	// Pushes are interleaved across words for each bit i (0, 32, 64, ... then 1, 33, ...), so the
	// stack is not sorted by position. 0x20|i equals 32 + i because i < 32.
	for(int i = 0;i< 32;i++){
		if(((bits32to64>>i)&0x01)!=0){
			stack.push(i);
		}
		if(((bits64to96>>i)&0x01)!=0){
			stack.push(0x20|i);
		}
		if(((bits96to128>>i)&0x01)!=0){
			stack.push(0x40|i);
		}
		if(((bits128to160>>i)&0x01)!=0){
			stack.push(0x60|i);
		}
		if(((bits160to192>>i)&0x01)!=0){
			stack.push(0x80|i);
		}
		if(((bits192to224>>i)&0x01)!=0){
			stack.push(0xa0|i);
		}
	}
	// Walks only the bits of the last word that fall within the content size, as computed in tail.
	for(int i = 0;i< tail;i++){
		if(((bits224to255 >> i)&0x01)!=0){
			stack.push(0xc0|i);
		}
	}
return stack;
}
@Override
public IntStack $modified(){
	final IntStack stack = new IntStack();
	final int tail = originalContent.size()& 0x1f;
	int bits0to32 = modifiedMask;
	int bits32to64 = upperBits;
	int bits64to96 = topBits;
	int bits96to128 = bits96;
	int bits128to160 = changeBits160;
	int bits160to192 = highBits;
	int bits192to224 = tailWord;
	for(int i = 0;i< 32;i++){
		if(((bits0to32>>i)&0x01)!=0){
			stack.push(i);
		}
		if(((bits32to64>>i)&0x01)!=0){
			stack.push(0x20|i);
		}
		if(((bits64to96>>i)&0x01)!=0){
			stack.push(0x40|i);
		}
		if(((bits96to128>>i)&0x01)!=0){
			stack.push(0x60|i);
		}
		if(((bits128to160>>i)&0x01)!=0){
			stack.push(0x80|i);
		}
		if(((bits160to192>>i)&0x01)!=0){
			stack.push(0xa0|i);
		}
	}
	for(int i = 0;i< tail;i++){
		if(((bits192to224>>i)&0x01)!=0){
			stack.push(0xc0|i);
		}
	}
	return stack;
}

/**
 * Positions marked here or in any of others; with no others, only this marker's own marks. Every
 * element must implement FieldRec._224.
 */
@Override
public IntStack $united(EventMarker<T>... others){
	final IntStack stack = new IntStack();
	final int tail = originalContent.size()& 0x1f;
	int unitedbit = modifiedMask;
	int unitedupper = upperBits;
	int unitedtopBits = topBits;
	int unitedbits96 = bits96;
	int unitedchangeBits160 = changeBits160;
	int unitedhighBits = highBits;
	int unitedtailWord = tailWord;
	for( int i = 0,n = others.length;i< n;i++){
		FieldRec._224 other =(FieldRec._224)others[i];
		unitedbit |= other.$32();
		unitedupper |= other.$64();
		unitedtopBits |= other.$96();
		unitedbits96 |= other.$128();
		unitedchangeBits160 |= other.$160();
		unitedhighBits |= other.$192();
		unitedtailWord |= other.$224();
	}
	for(int i = 0;i< 32;i++){
		if(((unitedbit>>i)&0x01)!=0){
			stack.push(i);
		}
		if(((unitedupper>>i)&0x01)!=0){
			stack.push(0x20|i);
		}
		if(((unitedtopBits>>i)&0x01)!=0){
			stack.push(0x40|i);
		}
		if(((unitedbits96>>i)&0x01)!=0){
			stack.push(0x60|i);
		}
		if(((unitedchangeBits160>>i)&0x01)!=0){
			stack.push(0x80|i);
		}
		if(((unitedhighBits>>i)&0x01)!=0){
			stack.push(0xa0|i);
		}
	}
	for(int i = 0;i< tail;i++){
		if(((unitedtailWord>>i)&0x01)!=0){
			stack.push(0xc0|i);
		}
	}
	return stack;
}

/**
 * Positions marked here and in every one of others; with no others, this marker's own marks.
 */
@Override
public IntStack $intersected(EventMarker<T>... others){
	final IntStack stack = new IntStack();
	final int tail = originalContent.size()& 0x1f;
	int unitedbit = modifiedMask;
	int unitedupper = upperBits;
	int unitedtopBits = topBits;
	int unitedbits96 = bits96;
	int unitedchangeBits160 = changeBits160;
	int unitedhighBits = highBits;
	int unitedtailWord = tailWord;
	for( int i = 0,n = others.length;i< n;i++){
		FieldRec._224 other =(FieldRec._224)others[i];
		unitedbit &= other.$32();
		unitedupper &= other.$64();
		unitedtopBits &= other.$96();
		unitedbits96 &= other.$128();
		unitedchangeBits160 &= other.$160();
		unitedhighBits &= other.$192();
		unitedtailWord &= other.$224();
	}
	for(int i = 0;i< 32;i++){
		if(((unitedbit>>i)&0x01)!=0){
			stack.push(i);
		}
		if(((unitedupper>>i)&0x01)!=0){
			stack.push(0x20|i);
		}
		if(((unitedtopBits>>i)&0x01)!=0){
			stack.push(0x40|i);
		}
		if(((unitedbits96>>i)&0x01)!=0){
			stack.push(0x60|i);
		}
		if(((unitedchangeBits160>>i)&0x01)!=0){
			stack.push(0x80|i);
		}
		if(((unitedhighBits>>i)&0x01)!=0){
			stack.push(0xa0|i);
		}
	}
	for(int i = 0;i< tail;i++){
		if(((unitedtailWord>>i)&0x01)!=0){
			stack.push(0xc0|i);
		}
	}
	return stack;
}

/**
 * Positions marked here but not marked in every one of others. With no others the intersection
 * equals the own bits, so the result is empty.
 */
@Override
public IntStack $exceptIntersection(EventMarker<T>... others){
	final IntStack stack = new IntStack();
	final int tail = originalContent.size()& 0x1f;
	int unitedbit = modifiedMask;
	int unitedupper = upperBits;
	int unitedtopBits = topBits;
	int unitedbits96 = bits96;
	int unitedchangeBits160 = changeBits160;
	int unitedhighBits = highBits;
	int unitedtailWord = tailWord;
	int notIntersectedBit = modifiedMask;
	int notIntersectedupper = upperBits;
	int notIntersectedtopBits = topBits;
	int notIntersectedbits96 = bits96;
	int notIntersectedchangeBits160 = changeBits160;
	int notIntersectedhighBits = highBits;
	int notIntersectedtailWord = tailWord;
	for(int i = 0,n = others.length;i< n;i++){
		FieldRec._224 other =(FieldRec._224)others[i];
		unitedbit &= other.$32();
		unitedupper &= other.$64();
		unitedtopBits &= other.$96();
		unitedbits96 &= other.$128();
		unitedchangeBits160 &= other.$160();
		unitedhighBits &= other.$192();
		unitedtailWord &= other.$224();
	}
	// notIntersected* still hold this marker's own words; unitedbit and the others hold the
	// intersection.
	for(int i = 0;i< 32;i++){
		if(((notIntersectedBit>>i)&0x01)!=0 && ((unitedbit>>i)&0x01)==0){
			stack.push(i);
		}
		if(((notIntersectedupper>>i)&0x01)!=0 && ((unitedupper>>i)&0x01)==0){
			stack.push(0x20|i);
		}
		if(((notIntersectedtopBits>>i)&0x01)!=0 &&((unitedtopBits>>i)&0x01)==0){
			stack.push(0x40|i);
		}
		if(((notIntersectedbits96>>i)&0x01)!=0 && ((unitedbits96>>i)&0x01)==0){
			stack.push(0x60|i);
		}
		if(((notIntersectedchangeBits160>>i)&0x01)!=0 &&((unitedchangeBits160>>i)&0x01)==0){
			stack.push(0x80|i);
		}
		if(((notIntersectedhighBits>>i)&0x01)!=0 &&((unitedhighBits>>i)&0x01)==0){
			stack.push(0xa0|i);
		}
	}
	for(int i = 0;i< tail;i++){
		if(((notIntersectedtailWord>>i)&0x01)!=0 && ((unitedtailWord>>i)&0x01)==0){
			stack.push(0xc0|i);
		}
	}
	return stack;
}

/**
 * Positions marked in at least one but not all of this marker and others (union XOR intersection).
 * This is not a parity XOR: a bit set in two of three markers is reported. With no others the
 * result is empty.
 */
@Override
public IntStack $xor(EventMarker<T>... others){
	final IntStack stack = new IntStack();
	final int tail = originalContent.size()& 0x1f;
	int intersectedMask = modifiedMask;
	int intersectedupper = upperBits;
	int intersectedtopBits = topBits;
	int intersectedbits96 = bits96;
	int intersectedchangeBits160 = changeBits160;
	int intersectedhighBits = highBits;
	int intersectedtailWord = tailWord;
	int unitedMask = modifiedMask;
	int unitedupper = upperBits;
	int unitedtopBits = topBits;
	int unitedbits96 = bits96;
	int unitedchangeBits160 = changeBits160;
	int unitedhighBits = highBits;
	int unitedtailWord = tailWord;
	for(int i = 0,n = others.length;i< n;i++){
		FieldRec._224 other =(FieldRec._224)others[i];
		int thisBits = other.$32();
		int thisupper = other.$64();
		int thistopBits = other.$96();
		int thisBits96 = other.$128();
		int thisChangeBits = other.$160();
		int thisHighBits = other.$192();
		int thisTailword = other.$224();
		intersectedMask &= thisBits;
		intersectedupper &= thisupper;
		intersectedtopBits &= thistopBits;
		intersectedbits96 &= thisBits96;
		intersectedchangeBits160 &= thisChangeBits;
		intersectedhighBits &= thisHighBits;
		intersectedtailWord &= thisTailword;
		unitedMask |= thisBits;
		unitedupper |= thisupper;
		unitedtopBits |= thistopBits;
		unitedbits96 |= thisBits96;
		unitedchangeBits160 |= thisChangeBits;
		unitedhighBits |= thisHighBits;
		unitedtailWord |= thisTailword;
	}
	// A bit set in the union but not in the intersection differs between markers.
	int notIntersectedMask = unitedMask ^ intersectedMask;
	int notIntersectedupper = unitedupper ^ intersectedupper;
	int notIntersectedtopBits = unitedtopBits ^ intersectedtopBits;
	int notIntersectedbits96 = unitedbits96 ^ intersectedbits96;
	int notIntersectedchangeBits160 = unitedchangeBits160 ^ intersectedchangeBits160;
	int notIntersectedhighBits = unitedhighBits ^ intersectedhighBits;
	int notIntersectedtailWord = unitedtailWord ^ intersectedtailWord;
	for(int i = 0;i< 32;i++){
		if(((notIntersectedMask>>i)&0x01)!=0){
			stack.push(i);
		}
		if(((notIntersectedupper>>i)&0x01)!=0){
			stack.push(0x20|i);
		}
		if(((notIntersectedtopBits>>i)&0x01)!=0){
			stack.push(0x40|i);
		}
		if(((notIntersectedbits96>>i)&0x01)!=0){
			stack.push(0x60|i);
		}
		if(((notIntersectedchangeBits160>>i)&0x01)!=0){
			stack.push(0x80|i);
		}
		if(((notIntersectedhighBits>>i)&0x01)!=0){
			stack.push(0xa0|i);
		}
	}
	for(int i = 0;i< tail;i++){
		if(((notIntersectedtailWord>>i)&0x01)!=0){
			stack.push(0xc0|i);
		}
	}
	return stack;
}

/**
 * The first differing word, from modifiedMask up to tailWord, decides. Its plain int difference is
 * returned and wraps on overflow.
 */
@Override
public int $fuzzyCompareTo(EventMarker<T> other){
	final FieldRec._224 field = ((FieldRec._224)other);
	int bits32to64 = modifiedMask - field.$32();
	if(bits32to64!=0){
		return bits32to64;
	}
	bits32to64 =  upperBits -  field. $64() ;
	if(bits32to64 !=0){
		return bits32to64;
	}
	bits32to64 =  topBits -  field. $96();
	if(bits32to64 !=0){
		return bits32to64;
	}
	bits32to64 =  bits96 -  field. $128();
	if(bits32to64 !=0){
		return bits32to64;
	}
	bits32to64 =  changeBits160 -  field. $160();
	if(bits32to64 !=0){
		return bits32to64;
	}
	bits32to64 =  highBits -  field. $192();
	if(bits32to64 !=0){
		return bits32to64;
	}
	return   tailWord -  field. $224();
	
}

/**
 * All seven words must match. Equal words always give equal $fuzzyHashCode sums.
 */
@Override
public boolean $fuzzyEquals(EventMarker<T> other){
	final FieldRec._224 field = ((FieldRec._224)other);
	return modifiedMask == field.$32() &&
		   upperBits ==  field. $64() &&
		   topBits ==  field. $96() &&
		   bits96 ==  field. $128() &&
		   changeBits160 ==  field. $160() &&
		   highBits ==  field. $192() &&
		   tailWord ==  field. $224();
} 
/**
 * Plain int sum of the words; overflow wraps.
 */
@Override
public int $fuzzyHashCode(){
	return    modifiedMask + 
			   upperBits  +
			   topBits  +
			   bits96  +
			   changeBits160  +
			   highBits  +
			   tailWord  ;
}
/**
 * Result is in 0..255.
 */
@Override
public int $fuzzyKey(){//last 8 bits
	int result = 0;
	result = BitUtil.mixInt(result,modifiedMask);
	result = BitUtil.mixInt(result, upperBits);
	result = BitUtil.mixInt(result, topBits);
	result = BitUtil.mixInt(result, bits96);
	result = BitUtil.mixInt(result, changeBits160);
	result = BitUtil.mixInt(result, highBits);
	result = BitUtil.mixInt(result, tailWord);
	return 0xff & (result);

}
/**
 * Builds a new marker with the given flag and contents, and copies all seven words into it.
 */
public FieldMarker224<T> copy4(boolean maybeModified,ArrayInf<T> originalContent, ArrayInf<T> nowContent){
	final FieldMarker224<T> copy =  new FieldMarker224<>(maybeModified, originalContent,nowContent);
	copy.modifiedMask = modifiedMask;
	copy.upperBits = upperBits;
	copy.topBits = topBits;
	copy.bits96 = bits96;
	copy.changeBits160 = changeBits160;
	copy.highBits = highBits;
	copy.tailWord = tailWord;
	return copy;
}
/**
 * Marks only position ind and always returns true.
 */
@Override
public  boolean $modifyDate(int ind, int len, Date d) {markModified(ind);	return true;}
@Override
public boolean $modifyObject(int ind,int len,Object obj){markModified(ind);	return true;}
/**
 * Always returns false and marks nothing.
 */
@Override
public boolean $contentModify(int ind, int len, EventTrigger trigger) {return false;}
@Override
public MarkerFactory<T> $getFactory() {return factory224;}
/**
 * Every narrower copy still returns a full FieldMarker224, so the upper words are kept.
 */
@Override
public FieldMarker192 copy192(boolean maybeModified,ArrayInf originalContent, ArrayInf nowContent){return copy4(maybeModified, originalContent,nowContent);}
@Override
public FieldMarker160 copy160(boolean maybeModified,ArrayInf originalContent, ArrayInf nowContent){return copy4(maybeModified, originalContent,nowContent);}
@Override
public FieldMarker128 copy128(boolean maybeModified,ArrayInf originalContent, ArrayInf nowContent){return copy4(maybeModified, originalContent,nowContent);}
@Override
public FieldMarker96 copy96(boolean maybeModified,ArrayInf originalContent, ArrayInf nowContent){return copy4(maybeModified, originalContent,nowContent);}
@Override
public FieldMarker64 copy64(boolean maybeModified,ArrayInf originalContent, ArrayInf nowContent){return copy4(maybeModified, originalContent,nowContent);}
@Override
public FieldMarker32 copy32(boolean maybeModified,ArrayInf originalContent, ArrayInf nowContent){return copy4(maybeModified, originalContent,nowContent);}
@Override
public EventMarker $shallowDuplicate(boolean maybeModified,ArrayInf originalContent, ArrayInf nowContent){return copy4(maybeModified, originalContent,nowContent);}

}
	

	/**
	 * Shared raw-typed factory returned by $getFactory; each call builds a new FieldMarker224.
	 */
	protected static final MarkerFactory factory224 = new MarkerFactoryBase(){
		@Override
		public EventMarker getInstance(boolean maybeModified,ArrayInf originalContent, ArrayInf nowContent){
			return new FieldMarker224(maybeModified, originalContent,nowContent);
		}
	};
	

}

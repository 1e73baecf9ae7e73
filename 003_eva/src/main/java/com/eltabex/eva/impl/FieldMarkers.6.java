package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.FieldRec;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.IntStack;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class FieldMarkers implements MarkerFactoryProvider
{
	//marker factory
	protected static final MarkerFactory factory192 = new MarkerFactories.MarkerFactoryBase()
	{
	    @Override
	    public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent)
	    {
	    	// Every marker from this factory is a ContentMarker192, so its three words can be read
	    	// through FieldRec._192.
	    	return new ContentMarker192(maybeModified, originalContent, nowContent);
	    }
	};

// Tracks modifications of up to 192 positions in three 64-bit words
public static class ContentMarker192<T> extends ContentMarker128<T> implements FieldRec._192
{
    protected long higher;

    public ContentMarker192(final boolean aOriginalUnknown, final ArrayInf<T> aOriginalContent, final ArrayInf<T> aNowContent)
    {
    	super(aOriginalUnknown, aOriginalContent, aNowContent);
    }

	@Override
	public final long $$192(){ return higher;}

    @Override
	public boolean $modified(final int pos)
    {
        // pos must be in 0..191. Java uses only the low six bits of a long shift count, so 200
        // would test bit 8 of higher.
        if (pos < 64) return 0!=(recQueue & (((long)1)<<pos));
        if (pos < 128) return 0!=(lowerQueue & (((long)1)<<(pos-64)));
        return 0!=(higher & (((long)1)<<(pos-128)));
    }
    
    @Override
    public void $reset(final boolean aUnknown, final ArrayInf<T> aOriginalContent, final ArrayInf<T> aNowContent)
    {
        originalContent = aOriginalContent;
        nowContent = aNowContent;
        originalUnknown = aUnknown;
        recQueue = 0;
        lowerQueue = 0;
        // All three words are cleared, so no marks carry over to the new contents.
        higher = 0;
    }

    @Override
	public void $modifyAll()
    {
        originalUnknown = true;
        // -1 sets all 64 bits of each word, which marks every position from 0 to 191.
        recQueue = -1;
        lowerQueue = -1;
        higher = -1;
    }
    
	@Override
	protected void markProperty(int $modified)
    {
        if ($modified < 64) recQueue |= ((long)1)<<$modified;
        else if ($modified < 128) lowerQueue |= ((long)1)<<($modified-64);
        else higher |= ((long)1)<<($modified-128);
        // This runs after the bit is set, so it sees the new mark.
        removeUntriggered();
    }

    @Override
	public int $modifications()
    {
        // For example, marks at 3, 70 and 130 give 1+1+1 = 3.
        return Long.bitCount(recQueue)+Long.bitCount(lowerQueue)+Long.bitCount(higher);
    }
    
    @Override
	public int $firstModifiedPos()
    {
        // The scan goes from the top word down, and the first word with a nonzero result wins,
        // offset by that word's base.
        int p = BitUtil.bitLengthLong(higher);
        if (p!=0) return p+128;
        p = BitUtil.bitLengthLong(lowerQueue);
        if (p!=0) return p+64;
        return BitUtil.bitLengthLong(recQueue);
    }
    
    @Override
	public int $lastModifiedPos()
    {
        // lowestOneBit keeps only the lowest set bit, and the scan starts at recQueue.
        int p = BitUtil.bitLengthLong(Long.lowestOneBit(recQueue));
        if (p!=0) return p;
        p = BitUtil.bitLengthLong(Long.lowestOneBit(lowerQueue));
        if (p!=0) return p+64;
        p = BitUtil.bitLengthLong(Long.lowestOneBit(higher));
        if (p!=0) return p+128;
        return p;
    }

    @Override
	public boolean $cover(EventMarker<T> another)
    {
        final long rec = recQueue;
        final long lowerRec = lowerQueue;
        final long higherRec = higher;
        
        // another must implement FieldRec._192, otherwise the cast throws ClassCastException.
        final FieldRec._192 anotherRecorder = (FieldRec._192)another;
        final long anotherRec = anotherRecorder.$$64();
        final long anotherLowerRec = anotherRecorder.$$128();
        final long anotherHigherRec = anotherRecorder.$$192();
        
        // (a|b)==b holds only when every mark of this is also in another. For example, 0b0101
        // against 0b0111 is true.
        return ((rec | anotherRec) == anotherRec) && ((lowerRec | anotherLowerRec) == anotherLowerRec) && ((higherRec | anotherHigherRec) == anotherHigherRec);
    }

    @Override
	public IntStack $covered(EventMarker<T> another)
    {
        IntStack pos = new IntStack();
        final int originalModifiedSize = originalContent.size();
        // Only the low bits of higher are scanned. For example, a size of 140 gives 12, which
        // covers positions 128..139.
        final int high = originalModifiedSize & 63;
        
        // XOR keeps the positions marked in exactly one of the two markers.
        long rec = recQueue ^ ((FieldRec._192)another).$$64();
        long lower = lowerQueue ^ ((FieldRec._192)another).$$128();
        long higher = this.higher ^ ((FieldRec._192)another).$$192();
        
        for(int i = 0;i<64;i++) 
        {
        	if (0 != ((rec>>i)&1)) pos.push(i);
        	// Because i<64, i|64 equals i+64. Pushes alternate between words, so the stack is not
        	// in ascending order.
        	if (0 != ((lower>>i)&1)) pos.push(i|64);
        }
        for(int i = 0;i<high;i++) if (0 != ((higher>>i)&1)) pos.push(i|128);
        return pos;
    }

    @Override
	public IntStack $modified()
    {
        IntStack pos = new IntStack();
        final int originalModifiedSize = originalContent.size();
        final int high = originalModifiedSize & 63;
        
        long rec = recQueue;
        long lower = lowerQueue;
        long higher = this.higher;
        
        for(int i = 0;i<64;i++)
        {
        	if (0 != ((rec>>i)&1)) pos.push(i);
        	if (0 != ((lower>>i)&1)) pos.push(i|64);
        }
        for(int i = 0;i<high;i++) if (0 != ((higher>>i)&1)) pos.push(i|128);
        return pos;
    }


    @Override
	public IntStack $united(final EventMarker<T>... another)
    {
        IntStack pos = new IntStack();
    	final int originalModifiedSize = originalContent.size();
    	final int high = originalModifiedSize & 63;
        long rec = recQueue;
        long lower = lowerQueue;
        long higher = this.higher;
        // With no arguments, the result is this marker's own marks.
        for(int i = 0,len=another.length;i<len;i++)
        {
			final FieldRec._192 recorder = (FieldRec._192)another[i];
            rec |= recorder.$$64();
            lower |= recorder.$$128();
            higher |= recorder.$$192();
        }
        for(int i = 0;i<64;i++)
        {
        	if (0 != ((rec>>i)&1)) pos.push(i);
        	if (0 != ((lower>>i)&1)) pos.push(i|64);
        }
        for(int i = 0;i<high;i++) if (0 != ((higher>>i)&1)) pos.push(i|128);
        return pos;
    }

    @Override
	public IntStack $intersected(final EventMarker<T>... another)
    {
        IntStack pos = new IntStack();
        final int originalModifiedSize = originalContent.size();
        final int high = originalModifiedSize & 63;
        
        long rec = recQueue;
        long lower = lowerQueue;
        long higher = this.higher;
        for(int i = 0,len=another.length;i<len;i++)
        {
			final FieldRec._192 recorder = (FieldRec._192)another[i];
            rec &= recorder.$$64();
            lower &= recorder.$$128();
            higher &= recorder.$$192();
        }
        for(int i = 0;i<64;i++)
        {
        	if (0 != ((rec>>i)&1)) pos.push(i);
        	if (0 != ((lower>>i)&1)) pos.push(i|64);
        }
        for(int i = 0;i<high;i++) if (0 != ((higher>>i)&1)) pos.push(i|128);
        return pos;
    }

    @Override
    public IntStack $xor(final EventMarker<T>... another)
    {
        IntStack pos = new IntStack();
        final int originalModifiedSize = originalContent.size();
        final int high = originalModifiedSize & 63;
        
        long intersected = recQueue;
        long intersectedLower = lowerQueue;
        long intersectedHigher = this.higher;
        long combined = recQueue;
        long combinedLower = lowerQueue;
        long combinedHigher = this.higher;

        for(int i = 0,len=another.length;i<len;i++)
        {
			final FieldRec._192 recorder = (FieldRec._192)another[i];
			final long recorderRec = recorder.$$64();
			final long recorderLowerRec = recorder.$$128();
			final long recorderHigherRec = recorder.$$192();
			
			intersected &= recorderRec;
			intersectedLower &= recorderLowerRec;
			intersectedHigher &= recorderHigherRec;
            
			combined |= recorderRec;
			combinedLower |= recorderLowerRec;
			combinedHigher |= recorderHigherRec;
        }
        
        // This gives the positions marked in at least one marker but not in all of them, this one
        // included. With no arguments, both values are equal and the result is empty.
        long rec = intersected ^ combined;
        long lower = intersectedLower ^ combinedLower;
        long higher = intersectedHigher ^ combinedHigher;
        
        for(int i = 0;i<64;i++)
        {
        	if (0 != ((rec>>i)&1)) pos.push(i);
        	if (0 != ((lower>>i)&1)) pos.push(i|64);
        }
        for(int i = 0;i<high;i++) if (0 != ((higher>>i)&1)) pos.push(i|128);
        return pos;
    }

    
    @Override
    public IntStack $exceptIntersection(final EventMarker<T>... another)
    {
        IntStack pos = new IntStack();
        final int originalModifiedSize = originalContent.size();
        final int high = originalModifiedSize & 63;
        
        long selfOrig = recQueue;
        long selfOrigLower = lowerQueue;
        long selfOrigHigher = this.higher;

        long rec = selfOrig;
        long lower = selfOrigLower;
        long higher = selfOrigHigher;

        for(int i = 0,len=another.length;i<len;i++)
        {
			final FieldRec._192 recorder = (FieldRec._192)another[i];
			rec &= recorder.$$64();
			lower &= recorder.$$128();
			higher &= recorder.$$192();
        }
        for(int i = 0;i<64;i++)
        {
        	// For a 0/1 bit, (1 - bit) acts as NOT. This keeps own marks that not every other
        	// marker shares.
        	if (0 != (((selfOrig>>i)&1) & (1 - ((rec>>i)&1)))) pos.push(i);
        	if (0 != (((selfOrigLower>>i)&1) & (1 - ((lower>>i)&1)))) pos.push(i|64);
        }
        for(int i = 0;i<high;i++) if (0 != (((selfOrigHigher>>i)&1) & (1 - ((higher>>i)&1)))) pos.push(i|128);
        return pos;
    }

    /**
     * Only the mark words are copied. The flag and the contents come from the arguments.
     */
    public ContentMarker192<T> copyWith(final boolean aOriginalUnknown, final ArrayInf<T> aOriginalContent, final ArrayInf<T> aNowContent)
    {
        ContentMarker192 result = new ContentMarker192(aOriginalUnknown, aOriginalContent, aNowContent);
        result.recQueue = this.recQueue;
        result.lowerQueue =this.lowerQueue;
        result.higher = this.higher;
        return result;
    }

    @Override
    public MarkerFactory<T> $getFactory()
    {
        return factory192;
    }
    
    @Override
	public int $fuzzyCompareTo(final EventMarker<T> anotherRecorder)
    {
        final FieldRec._192 r = (FieldRec._192)anotherRecorder;
        // Words are compared starting from recQueue, and the sign of the first nonzero difference
        // decides.
        long c = recQueue - r.$$64();
        if (0 != c) return (c>0)?1:-1;
        c = lowerQueue - r.$$128();
        if (0 != c) return (c>0)?1:-1;
        c = higher - r.$$192();
        if (0 == c) return 0;
        return (c>0)?1:-1;
    }

    @Override
	public boolean $fuzzyEquals(final EventMarker<T> anotherRecorder)
    {
        final FieldRec._192 r = (FieldRec._192)anotherRecorder;
        return (recQueue == r.$$64()) && (lowerQueue == r.$$128()) && (higher == r.$$192());
    }
    
    @Override
	public int $fuzzyHashCode()
    {
        // Equal words give equal sums, which keeps this consistent with $fuzzyEquals.
        return (int)(recQueue+lowerQueue+higher);
    }

	@Override
	public int $fuzzyKey()
	{
		// The mask limits the key to 0..255.
		return BitUtil.mixLong(BitUtil.mixLong(BitUtil.mixLong(0,recQueue),lowerQueue),higher)&0xff;
	}

	/**
	 * Every duplicate variant goes through copyWith, so all three words are kept.
	 */
	@Override
	public ContentMarker128 duplicate(boolean $originalUnknown, ArrayInf $originalContent, ArrayInf $nowContent)
	{
		return copyWith($originalUnknown, $originalContent, $nowContent);
	}

	@Override
	public ContentMarker64 duplicateWith(boolean $originalUnknown, ArrayInf $originalContent, ArrayInf $nowContent)
	{
		return copyWith($originalUnknown, $originalContent, $nowContent);
	}

	@Override
	public EventMarker $shallowDuplicate(boolean $originalUnknown, ArrayInf $originalContent, ArrayInf $nowContent)
	{
		return copyWith($originalUnknown, $originalContent, $nowContent);
	}
}

}

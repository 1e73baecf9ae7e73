/*
 * Builds a Seqs from keys and a parallel array of sequence numbers, keeping only keys whose
 * property type, once boxed, implements Comparable, in their original order.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.Keys;
import com.eltabex.eva.bean.withkey.Seqs;

@Obfuscate(Obfuscate.Reason.IMP)
public final class SeqsFactory {
    private SeqsFactory() {}

    /**
     * Guaranteeing that every key is comparable.Non-comparable key will be discarded.
     * 
     */
    public final static <T> Seqs<T> comparableSeqs(Keys<T> keys,PropertySchema<T,? extends TypedProperty<?>> descriptor,int[] seqCopy){
        // Keys and descriptor must describe the same class, compared by identity.
        if(keys.getType() != descriptor.getType()){
            throw new IllegalArgumentException("[wCGCl1001]parameter conflict.");
        }

        final int [] ks  = keys.getKeys();
        final int     len= ks.length;
        // Although named removed, these arrays collect the kept keys and their sequence numbers; c
        // counts how many were kept.
        final int removed[]     = new int[len];
        final int removedSeq[]  = new int[len];
        int i=0,c=0;

        // collect the comparable keys and their sequence numbers
        for(;i<len;i++){
            // seqCopy[i] belongs to ks[i], so seqCopy must be at least as long as the keys array.
            // Boxing lets primitive types count: int becomes Integer, which is Comparable.
            Class clazz = descriptor.getAtIndex(ks[i]).getType();
            if(Comparable.class.isAssignableFrom(TypeUtil2.boxed(clazz))){
                removedSeq [c]= seqCopy[i];
                removed[c++] = ks[i];
            }
        }

        // actually construct
        if(c == len){
            // When no key was dropped, the arrays already have the right length and are used as
            // they are.
            return new Seqs<T>(
                    keys.getType(),
                    removed,
                    removedSeq);
        }
        else{
            // Example: keys [2,5,7] with seqCopy [0,1,2], where property 5 has a non-Comparable
            // type, give c = 2, keys [2,7] and seqs [0,2].
            int [] keysWithComparable      = new int[c];
            int [] keysSeqWithComparable   = new int[c];
            System.arraycopy(removed,0, keysWithComparable, 0,c);
            System.arraycopy(removedSeq,0, keysSeqWithComparable, 0,c);
            return new Seqs<T>(
                    keys.getType(),
                    keysWithComparable,
                    keysSeqWithComparable);
        }
    }
}

package com.eltabex.eva.sort;

import com.eltabex.eva.anno.DontObfuscate;

import java.util.Comparator;

/**
 * Provides mechanism to compare and retrieve fields or values.
 * 
 * @param <T> objects' type
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface ComparatorAndRetriever<T> extends Retriever<T>, Comparator<T> {
}

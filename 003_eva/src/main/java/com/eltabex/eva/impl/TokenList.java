/*
 * Token list for one condition segment, holding String text and Integer placeholder offsets, plus
 * sorted placeholder offsets that clear() leaves in place across segments.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.collection.SortedList;

import java.util.ArrayList;

@Obfuscate(Obfuscate.Reason.IMP)
public final class TokenList extends ArrayList<Object>{
    private static final long serialVersionUID = 1L;

    // Sorted start positions of '?' placeholders.
    private SortedList<Integer> placeholderPositions = CollectionsEx.EMPTY_SORTEDLIST;

    /**
     * The argument is the character offset of a '?', as passed by ConditionParser.addToken.
     */
    public void addPlaceholderPosition(Integer tokenIndex){
        this.placeholderPositions = CollectionsEx.tryAdd(this.placeholderPositions, tokenIndex);
    }

    public int indexOfPlaceholder(Integer tokenIndex){
        return this.placeholderPositions.indexOf(tokenIndex);
    }
}

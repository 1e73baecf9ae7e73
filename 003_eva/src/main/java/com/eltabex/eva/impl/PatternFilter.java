/*
 * Tests one string column of the tested row, or a value passed in directly, with the matcher held
 * by the superclass, which receives the pattern and LIKE settings from the constructor; neither
 * test reads the tester row.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.condition.OP;

@Obfuscate(Obfuscate.Reason.IMP)
public class PatternFilter extends CompiledMatcherHolder implements ArrayInfFilter {
    //======================================================================================================================================
    private final int columnIndex;
    public PatternFilter(int col,String pattern, Conditions.LikeSpec likeSpec) {
        super(pattern,likeSpec);
        // A negative column is refused here, before any row is read; column 0 and up are accepted.
        if(col<0) throw new IllegalArgumentException("[iCeSr1001]");
        this.columnIndex = col;
    }
    //======================================================================================================================================
    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
        if (tested == null) return false;
        String testedStr = tested.getStr(columnIndex);
        // A missing row or a null cell counts as no match and never reaches the matcher.
        if (testedStr == null) return false;
        return matcher.match(testedStr);
    }
    //======================================================================================================================================
    @Override
    public boolean filterDirectly(ArrayInf tester, Object tested) {
        if (tested == null) return false;
        // The value must be a String; any other type fails the cast with a ClassCastException.
        return matcher.match((String) tested);
    }
    //======================================================================================================================================
    @Override
    public int weight() {
        // One above the plain LIKE operator weight.
        return OP.LIKE.weight()+1;
    }
    //======================================================================================================================================
}

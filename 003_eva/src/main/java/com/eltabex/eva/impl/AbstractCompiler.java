/*
 * Base class for predicate compilers: compileChain rejects an empty property chain with an
 * IllegalArgumentException and otherwise passes the whole chain to the subclass's compileFrom,
 * starting at position 0.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
abstract class AbstractCompiler<T> implements PredicateCompiler<T> {
    AbstractCompiler() {
    }

    @Override
    public final FilterPredicate<T, Object> compileChain(TypedProperty<?>[] chains, Conditions cond) {
        if (chains.length == 0) {
            throw new IllegalArgumentException("[fCeFp1001]");
        } else {
            return this.compileFrom(0, chains, cond);
        }
    }

    protected abstract FilterPredicate<T, Object> compileFrom(int pos, TypedProperty<?>[] chain, Conditions condition);
}

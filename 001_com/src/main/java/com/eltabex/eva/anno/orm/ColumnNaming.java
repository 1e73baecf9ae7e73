package com.eltabex.eva.anno.orm;

import com.eltabex.eva.anno.DontObfuscate;

/**
 * It is one of the elements of the {@link TableNaming}.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public @interface ColumnNaming {
    /**
     * The column key that gets {@link #name()} as its name.
     */
    public String column();
    /**
     * Neither element has a default, so each naming must give both column and name.
     */
    public String name();
}

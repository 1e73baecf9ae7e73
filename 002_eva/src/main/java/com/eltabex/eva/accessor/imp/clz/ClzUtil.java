/*
 * Holds a public static switch, FLAG, and a no-op hook that prints its own name only when FLAG is
 * true.
 */
package com.eltabex.eva.accessor.imp.clz;

import com.eltabex.eva.anno.DontObfuscate;

import java.sql.SQLException;

public final class ClzUtil{
    public static boolean FLAG = false;
    
    private ClzUtil(){}

	@DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static void _l0gntm() throws SQLException {
        if (FLAG) {
            System.out.println("_l0gntm");
        }
    }
}

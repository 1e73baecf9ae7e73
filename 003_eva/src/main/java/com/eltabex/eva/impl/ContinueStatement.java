package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

/**
 * Continue statement is to generate continue statement that will skip current
 * loop and jump into the next loop.
 * 
 * If 'continue' statement is placed inside switch-case block, it effects the
 * outer for-loop instead of the inside switch-case block, according the Java
 * rule.
 * 
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class ContinueStatement extends CodeBuilder {
    @Override
    public void appendTo(StringBuilder builder, int level) {
        // A new line at the current level follows, so the next statement starts at the same
        // indentation.
        builder.append("continue;");
        BuilderUtil.nextLine(builder, level);
    }
}

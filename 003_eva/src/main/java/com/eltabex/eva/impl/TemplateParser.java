/*
 * Splits a template into literal text and {variable} parts and reports them to the visitor in
 * order.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class TemplateParser{
    private TemplateParser(){
    }

    public static void parse(String template, TemplateVisitor visitor){
        int index = 0;
        int rpos = 0;
        int opos = template.indexOf("{");
        while(opos >= 0){
            if(opos > rpos){
                visitor.onText(template.substring(rpos, opos));
            }
            rpos = opos+1;
            int end = template.indexOf("}", rpos);
            if(end < 0){
                throw new IllegalStateException("[mOINr1001]Illegal setting string");
            }
            // Empty braces produce no callback, an unclosed brace throws, and a { inside braces
            // becomes part of the name. For example, a{b}c gives onText a, onVariable b, onText c.
            if(end > rpos){
                visitor.onVariable(template.substring(rpos, end));
            }
            rpos = end+1;
            opos = template.indexOf("{", rpos);
        }
        if(rpos < template.length()){
            visitor.onText(template.substring(rpos));
        }
    }
}

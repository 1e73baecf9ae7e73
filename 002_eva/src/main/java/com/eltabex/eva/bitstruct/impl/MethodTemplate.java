/*
 * Inlines a parameterized method as plain source text, built once in the constructor. A Param or
 * FieldDeclaration argument is renamed to the matching parameter's name. Any other argument
 * becomes a local declaration of that parameter initialized to the value. The method body follows,
 * and the whole text is cached. write only appends the cached text and ignores the indent.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public class MethodTemplate extends Node implements ArgumentsHolder {
    private final ParameterizedMethod method;
    private final String code;


    public MethodTemplate(final ParameterizedMethod method, final Object... args) {
        if (!BuilderUtil.checkParameter(method.getParams(), args)) {
            throw new IllegalArgumentException("[fAMIe1001]");
        }
        this.method = method;
        // Arguments pair with parameters by position, after checkParameter has accepted them.
        final Param[] methodParam = method.getParams();
        final StringBuilder script = new StringBuilder();
        final int size = args.length;
        for (int index = 0; index < size; index++) {
            // setName is called on the caller's own object, which keeps the new name afterwards.
            if (args[index] instanceof Param) {
                ((Param) args[index]).setName(methodParam[index].getName());
            } else if (args[index] instanceof FieldDeclaration) {
                ((FieldDeclaration) args[index]).setName(methodParam[index].getName());
            } else {
                BuilderUtil.nextLine(script, 0);
                // The declaration takes the parameter's type and name, with the argument as its
                // initial value.
                new FieldDeclaration(methodParam[index].getType(), methodParam[index].getName())
                        .setValue(args[index]).write(script, 0);
            }
        }
        BuilderUtil.nextLine(script, 0);
        this.method.writeBody(script, 0);
        BuilderUtil.nextLine(script, 0);
        // Later changes to the arguments or the method cannot alter the stored String.
        this.code = script.toString();
    }

    @Override
    public void write(final StringBuilder code, final int indent) {
        code.append(this.code);
    }

    @Override
    public String[] getArgumentValues() {
        return method.getArgumentValues();
    }
}

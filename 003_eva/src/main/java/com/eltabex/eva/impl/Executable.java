package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Contract of an executable with a type, a name, parameters and exceptions.
 **/
@Obfuscate(Obfuscate.Reason.IMP)
public interface Executable 
{

    /**
     * Returns the type of the executable.
     */
    TypeReference getReturnType();

    /**
     * Returns name of the executable.
     */
    String getName();

    /**
     * Returns parameters of the executable.
     */
    ParameterBuilder[] getParameters();

    /**
     * Returns exception names of the executable.
     */
    String[] getExceptionNames();
}

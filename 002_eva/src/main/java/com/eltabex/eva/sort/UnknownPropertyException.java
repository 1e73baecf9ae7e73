package com.eltabex.eva.sort;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.exception.EvaException;

/**
 * Throw for an invalid or unknown property in the target object.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public class UnknownPropertyException extends EvaException {

    /**
     * This is a fixed serialization version. Changing it makes instances serialized under the old
     * value fail to deserialize with InvalidClassException, so change it only when the serialized
     * form must become incompatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructs an exception.
     */
    public UnknownPropertyException() {
        super();
    }

    /**
     * Constructs an exception.
     * 
     * @param msg message
     */
    public UnknownPropertyException(final String msg) {
        super(msg);
    }

    /**
     * Constructs an exception.
     * 
     * @param cause exception
     */
    public UnknownPropertyException(final Throwable cause) {
        super(cause);
    }

    /**
     * Constructs an exception.
     * 
     * @param msg message
     * @param cause exception
     */
    public UnknownPropertyException(final String msg, final Throwable cause) {
        super(msg, cause);
    }

}
